/*
 * Turns touch gestures on the pick map into point searches. MapPickFragment feeds every map touch
 * to a detector that uses this listener. A long press marks the target overlay selectable and,
 * when the map allows long presses, searches the pressed pixel.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MapGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MapPickFragment fragment;

	MapGestureListener(MapPickFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	
	@Override
	public void onLongPress(final MotionEvent e) {
		fragment.targetOverlay.selectable = true;	
		if (fragment.mapView.canLongpress()) {
			int x = (int) e.getX();
			int y = (int) e.getY();
			fragment.searchPoint(x, y);
		}
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Returning true reports every scroll as consumed by the detector, but
		// MapPickFragment.onTouch still returns false, so the map view keeps panning.
		return true;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return super.onSingleTapUp(e);
	}
}
