/*
 * Adds the transfer fragment on any message, whatever its code, unless isPass is already set. This
 * way a message handled after the click listener ran adds nothing more.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Handler;
import android.os.Message;

class FmNewVersionHandler extends Handler {
	final FmNewVersion version;

	FmNewVersionHandler(FmNewVersion fmnewversion) {
		this.version = fmnewversion;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!version.isPass) {
			version.activity.mFragmentManager.addFragmentOfTransfer();
		}
	}
}
