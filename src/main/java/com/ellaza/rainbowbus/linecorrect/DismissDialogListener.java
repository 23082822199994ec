package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * Closes a one-button notice.
 */
class DismissDialogListener implements View.OnClickListener {

	final LineCorrectFragment fragment;

	DismissDialogListener(LineCorrectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
	}
}
