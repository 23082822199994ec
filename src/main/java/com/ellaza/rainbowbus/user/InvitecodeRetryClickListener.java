package com.ellaza.rainbowbus.user;

import android.view.View;

/**
 * "重新获取" of the invite-code error dialog: clears the invite code for another try.
 */
class InvitecodeRetryClickListener implements View.OnClickListener {
	final FmUserRegisterFragmentUp fragment;

	InvitecodeRetryClickListener(FmUserRegisterFragmentUp fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.invitecode_error_dialog.dismiss();
		fragment.edit_invite.setText("");
		fragment.edit_invite.requestFocus();
	}
}
