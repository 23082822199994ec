package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * After a submit went through: closes the notice and leaves LineEditFragment.
 */
class SuccessConfirmListener implements View.OnClickListener {
	final LineEditFragment fragment;

	SuccessConfirmListener(LineEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.alertDialog.dismiss();
		fragment.onClickListenerBack();
	}
}
