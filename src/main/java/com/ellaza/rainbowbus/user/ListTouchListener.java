package com.ellaza.rainbowbus.user;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on FmUserPlazaFragment's list hides the keyboard while the comment box is empty, so
 * typed text keeps it open.
 */
class ListTouchListener implements View.OnTouchListener {
	final FmUserPlazaFragment fragment;

	ListTouchListener(FmUserPlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (fragment.et_input_comment.getText().toString().equalsIgnoreCase("")) {
			fragment.hideKeyBoard(fragment.et_input_comment);
		}
		return false;
	}
}
