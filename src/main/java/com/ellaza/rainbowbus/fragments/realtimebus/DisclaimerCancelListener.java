package com.ellaza.rainbowbus.fragments.realtimebus;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * 不同意使用条款
 */
class DisclaimerCancelListener implements View.OnClickListener {
	final FmRealTimeBusMapFragment fragment;
	private final CustomProgressDialog dialog;

	DisclaimerCancelListener(FmRealTimeBusMapFragment fragment, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		fragment.mMainActivity.mainEditor.putBoolean("FirstLoadErrorDialog", false);
		fragment.mMainActivity.mainEditor.commit();
		dialog.dismiss();
	}
}
