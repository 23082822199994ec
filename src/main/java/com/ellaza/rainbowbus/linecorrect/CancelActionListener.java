package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * The confirm dialog's second button: closes it and changes nothing.
 */
class CancelActionListener implements View.OnClickListener {

	final LineCorrectFragment fragment;

	CancelActionListener(LineCorrectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
	}
}
