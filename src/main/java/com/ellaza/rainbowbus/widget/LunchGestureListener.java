/*
 * Gesture callbacks for LunchImageView: a long press shows its alertDialog, scrolls are reported
 * as consumed, and flings and single taps keep the default behaviour.
 */
package com.ellaza.rainbowbus.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LunchGestureListener extends GestureDetector.SimpleOnGestureListener {
	final LunchImageView view;
	
	LunchGestureListener(LunchImageView lum) {
		this.view = lum;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Returning true marks every scroll as handled without moving anything.
		return true;

	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return super.onSingleTapUp(e);
	}
	
	/**
	 * 长按事件
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		view.alertDialog.show();
	}

}
