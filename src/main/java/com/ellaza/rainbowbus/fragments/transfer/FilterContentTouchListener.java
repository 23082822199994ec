package com.ellaza.rainbowbus.fragments.transfer;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the open sort filter of FmTransferPlansFragment, outside its choices, closes it.
 */
class FilterContentTouchListener implements View.OnTouchListener {

	final FmTransferPlansFragment fragment;

	FilterContentTouchListener(FmTransferPlansFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.hideTransferFilter();
		return true;
	}
}
