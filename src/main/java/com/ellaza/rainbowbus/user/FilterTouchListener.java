package com.ellaza.rainbowbus.user;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the free area of FmUserPlazaFragment's filter panel closes it.
 */
class FilterTouchListener implements View.OnTouchListener {
	final FmUserPlazaFragment fragment;

	FilterTouchListener(FmUserPlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (fragment.isShowFilterLayout()) {
			fragment.showFilterLayout();
		}
		return false;
	}
}
