package com.ellaza.rainbowbus.user;

import android.view.View;

/**
 * Cancel of the first phone-change dialog.
 */
class PhoneCancelClickListener implements View.OnClickListener {
	final FmOwnerInfoFragment fragment;

	PhoneCancelClickListener(FmOwnerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.timer != null) {
			fragment.timer.cancel();
		}
		fragment.second = 60;
		fragment.dialog.dismiss();
	}
}
