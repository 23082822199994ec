package com.ellaza.rainbowbus.fragments.around;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the results hides the keyboard; the list still takes the touch.
 */
class SearchListTouchListener implements View.OnTouchListener {
	final FmNearSearchFragment fragment;

	SearchListTouchListener(FmNearSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.hideSoftInput();
		return false;
	}
}
