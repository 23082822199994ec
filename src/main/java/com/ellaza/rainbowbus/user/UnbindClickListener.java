/*
 * Confirm listener for the unbind prompt: it unbinds weibo for the owner's activity, then
 * refreshes the owner's weibo icon through updateWeiboState.
 */
package com.ellaza.rainbowbus.user;

import android.content.DialogInterface;

import com.ellaza.rainbowbus.service2.SinaShareHelper;

class UnbindClickListener implements android.content.DialogInterface.OnClickListener {

	final UserInfoFragment owner;

	UnbindClickListener(UserInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SinaShareHelper.unbindSinaWeibo(this.owner.activity);
		this.owner.updateWeiboState();
	}
}
