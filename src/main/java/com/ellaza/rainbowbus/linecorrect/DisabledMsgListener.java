package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * Closes the notice that the account may not post.
 */
class DisabledMsgListener implements View.OnClickListener {
	final LineEditFragment fragment;

	DisabledMsgListener(LineEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.alertDialog.dismiss();
	}
}
