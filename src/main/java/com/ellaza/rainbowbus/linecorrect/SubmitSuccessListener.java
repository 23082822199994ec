package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * After a submit went through: closes the notice and leaves the screen.
 */
class SubmitSuccessListener implements View.OnClickListener {

	final LineCorrectFragment fragment;

	SubmitSuccessListener(LineCorrectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
		fragment.onClickListenerBack();
	}
}
