package com.ellaza.rainbowbus.fragments.around;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * Keeps the history and closes the question.
 */
class DeleteAllCancelClickListener implements View.OnClickListener {
	final FmNearSearchFragment fragment;
	private final CustomProgressDialog dialog;

	DeleteAllCancelClickListener(FmNearSearchFragment fragment, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
