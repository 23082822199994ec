/*
 * Turns gesture detector callbacks into map actions. Taps, long presses and scrolls first report
 * user touch. A double tap zooms around the tap point, a scroll moves the map center, a fling
 * starts a scroller animation, and a single tap checks labels and then offers the touched
 * geographic point to the overlays.
 */
package com.ellaza.android.maps;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;

class MapGestureListener extends GestureDetector.SimpleOnGestureListener {

	final MapView mapView;

	MapGestureListener(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		mapView.onUserTouch();
		if (mapView.mZoomHelper != null) {
			mapView.mZoomHelper.doubleTapZoom((int) arg0.getX(),
					(int) arg0.getY());
		}
		return super.onDoubleTap(arg0);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// A touch-down stops any fling still in progress, so the map holds under the finger.
		if (!mapView.mScroller.isFinished()) {
			mapView.mScroller.abortAnimation();
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float arg2,
			float arg3) {

		int maxX = 8000;
		int maxY = 8000;

		mapView.mScroller.abortAnimation();

		// Both start coordinates are 4000, the middle of a 0..8000 range, which leaves room to
		// move either way. The velocity is halved and negated, so a flick of 1000 px/s gives -500.
		mapView.mLastFlingX = maxX / 2;
		mapView.mLastFlingY = maxX / 2;
		mapView.mScroller.fling(mapView.mLastFlingX, mapView.mLastFlingX,
				(int) -arg2 / 2, (int) -arg3 / 2, 0, maxX, 0, maxY);
		mapView.postInvalidate();

		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		mapView.onUserTouch();
		super.onLongPress(arg0);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		mapView.onUserTouch();
		mapView.onMapDragged();
		// The new center is the screen midpoint shifted by the scroll distance. For example, on a
		// 480x800 view, distanceX 10 and distanceY -20 give pixel (250, 380).
		MapProjection p = new MapProjection(mapView);
		Point curScreenCenter = new Point(mapView.mMapWidth / 2
				+ (int) distanceX, mapView.mMapHeight / 2
				+ (int) distanceY);
		GeoPoint gp = p.toGeoPoint(curScreenCenter);
		// 拖动时重新设置地图中心点
		mapView.setMapCenter(gp);
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		mapView.onUserTouch();
		mapView.checkHitLabels(arg0);
		GeoPoint p = mapView.mConverter.fromPixels((int) arg0
				.getX(), (int) arg0.getY());
		return mapView.mOverlayBundle.dispatchTap(p, mapView);
	}
}
