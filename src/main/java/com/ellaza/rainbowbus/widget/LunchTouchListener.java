/*
 * Forwards every touch on LunchImageView to its gesture detector and returns false, so the touched
 * view's own touch handling still runs.
 */
package com.ellaza.rainbowbus.widget;

import android.view.MotionEvent;
import android.view.View;

class LunchTouchListener implements View.OnTouchListener {
	final LunchImageView view;
	LunchTouchListener(LunchImageView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.mGestureDetector.onTouchEvent(event);
		return false;
	}

}
