package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * Closes the notice that the account may not post.
 */
class BannedAccountListener implements View.OnClickListener {

	final LineCorrectFragment fragment;

	BannedAccountListener(LineCorrectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
	}
}
