package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * Closes the failure dialog; the post is not sent again.
 */
class PublishDialogCancelListener implements View.OnClickListener {
	final PublishPlazaFragment fragment;
	private final CustomProgressDialog dialog;

	PublishDialogCancelListener(PublishPlazaFragment fragment, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
