package com.ellaza.rainbowbus.fragments.transfer;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the map mode of FmTransferPlansFragment from reaching the plan list below.
 */
class MapModeTouchListener implements View.OnTouchListener {

	final FmTransferPlansFragment fragment;

	MapModeTouchListener(FmTransferPlansFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
