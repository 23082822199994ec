package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * "拒绝" of FmUserPlazaFragment's terms dialog: the terms show again next time, and the plaza is left.
 */
class RejectClickListener implements View.OnClickListener {
	final FmUserPlazaFragment fragment;
	private final CustomProgressDialog dialog;

	RejectClickListener(FmUserPlazaFragment fragment, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		fragment.mMainActivity.mainEditor.putBoolean("FirstLoadSquare", true);
		fragment.mMainActivity.mainEditor.commit();
		fragment.onClickListenerBack();
		dialog.dismiss();
	}
}
