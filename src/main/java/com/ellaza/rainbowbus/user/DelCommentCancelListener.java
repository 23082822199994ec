package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * "取消" of FmUserPlazaDetailFragment's line dialog.
 */
class DelCommentCancelListener implements View.OnClickListener {
	final FmUserPlazaDetailFragment fragment;
	private final CustomProgressDialog dialog;

	DelCommentCancelListener(FmUserPlazaDetailFragment fragment, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
