package com.ellaza.rainbowbus.user;

import android.view.View;

/**
 * Cancel of the new-number dialog.
 */
class NewCancelClickListener implements View.OnClickListener {
	final FmOwnerInfoFragment fragment;

	NewCancelClickListener(FmOwnerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.timer != null) {
			fragment.timer.cancel();
		}
		fragment.second = 60;
		fragment.newdialog.dismiss();
	}
}
