/*
 * Handles the agree button of the terms dialog. It stores true under FirstLoadErrorDialog through
 * the main activity's editor, commits the change and then closes the dialog it was built with.
 */
package com.ellaza.rainbowbus.city;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * 同意上报
 * 
 */
class AgreeListener implements View.OnClickListener {
	final RealTimeBusFragment fm;
	private final CustomProgressDialog progressDialog;

	AgreeListener(RealTimeBusFragment realTimeBusFragment, CustomProgressDialog progressDialog) {
		fm = realTimeBusFragment;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onClick(View v) {
		fm.mMainActivity.mainEditor.putBoolean("FirstLoadErrorDialog", true);
		fm.mMainActivity.mainEditor.commit();
		progressDialog.dismiss();
	}
}
