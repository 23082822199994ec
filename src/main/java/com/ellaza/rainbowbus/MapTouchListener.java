/*
 * Passes each map touch to the main screen's gesture detector and returns false, so the view still
 * processes the touch.
 */
package com.ellaza.rainbowbus;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {

	final MainActivity mainActivity;

	MapTouchListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mainActivity.mGestureDetetor.onTouchEvent(event);
		return false;
	}

}
