package com.ellaza.rainbowbus.user;

import android.view.View;

/**
 * Closes the invite-code error dialog.
 */
class InvitecodeCloseClickListener implements View.OnClickListener {
	final FmUserRegisterFragmentUp fragment;

	InvitecodeCloseClickListener(FmUserRegisterFragmentUp fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.invitecode_error_dialog.dismiss();
	}
}
