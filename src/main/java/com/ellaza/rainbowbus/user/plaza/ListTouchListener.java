package com.ellaza.rainbowbus.user.plaza;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the list hides the keyboard while the comment input is empty.
 */
class ListTouchListener implements View.OnTouchListener {
	final PlazaFragment fragment;

	ListTouchListener(PlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fragment.commentInput.getText().toString().equalsIgnoreCase("")) {
			fragment.hideKeyBoard(fragment.commentInput);
		}
		return false;
	}
}
