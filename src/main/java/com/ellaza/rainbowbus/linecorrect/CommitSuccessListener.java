package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * 返回上一界面 after a submit went through: closes the notice and leaves the screen.
 */
class CommitSuccessListener implements View.OnClickListener {
	final LineCorrectionFragment fragment;

	CommitSuccessListener(LineCorrectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.alertDialog.dismiss();
		fragment.onClickListenerBack();
	}
}
