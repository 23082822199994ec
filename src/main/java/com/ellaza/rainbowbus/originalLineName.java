package com.ellaza.rainbowbus;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching a list puts the soft keyboard away; the touch still reaches the list.
 */
class originalLineName implements View.OnTouchListener {

	final MainActivity mainActivity;

	originalLineName(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mainActivity.hideSoftInput();
		return false;
	}
}
