package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * "同意" of FmUserPlazaFragment's terms dialog: the terms do not show again, and the plaza loads.
 */
class AgreeClickListener implements View.OnClickListener {
	final FmUserPlazaFragment fragment;
	private final CustomProgressDialog dialog;

	AgreeClickListener(FmUserPlazaFragment fragment, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		fragment.mMainActivity.mainEditor.putBoolean("FirstLoadSquare", false);
		fragment.mMainActivity.mainEditor.commit();
		fragment.initData();
		dialog.dismiss();
	}
}
