/*
 * Handles the cancel button of the terms dialog. It stores false under FirstLoadErrorDialog
 * through the main activity's editor, commits the change and then closes the dialog it was built
 * with.
 */
package com.ellaza.rainbowbus.city;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * 不同意上报
 * 
 */
class CancelListener2 implements View.OnClickListener {
	final RealTimeBusFragment fm;
	private final CustomProgressDialog progressDialog;
	CancelListener2(RealTimeBusFragment realTimeBusFragment, CustomProgressDialog progressDialog) {
		fm = realTimeBusFragment;
		this.progressDialog = progressDialog;
	}
	@Override
	public void onClick(View v) {
		fm.mMainActivity.mainEditor.putBoolean("FirstLoadErrorDialog", false);
		fm.mMainActivity.mainEditor.commit();
		progressDialog.dismiss();
	}
}
