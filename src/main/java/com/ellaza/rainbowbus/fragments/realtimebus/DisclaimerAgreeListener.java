package com.ellaza.rainbowbus.fragments.realtimebus;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * 同意使用条款后显示报错面板
 */
class DisclaimerAgreeListener implements View.OnClickListener {
	final FmRealTimeBusMapFragment fragment;
	private final CustomProgressDialog dialog;

	DisclaimerAgreeListener(FmRealTimeBusMapFragment fragment, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		fragment.mMainActivity.mainEditor.putBoolean("FirstLoadErrorDialog", true);
		fragment.mMainActivity.mainEditor.commit();
		dialog.dismiss();
		fragment.rlShowError.setVisibility(View.VISIBLE);
	}
}
