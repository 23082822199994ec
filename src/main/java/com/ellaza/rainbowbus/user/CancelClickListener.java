/*
 * Dialog listener whose click does nothing, so picking it only lets the dialog close without any
 * unbinding.
 */
package com.ellaza.rainbowbus.user;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	final UserInfoFragment owner;

	CancelClickListener(UserInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
