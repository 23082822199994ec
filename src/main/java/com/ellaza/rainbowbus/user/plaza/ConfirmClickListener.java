package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
class ConfirmClickListener implements android.view.View.OnClickListener {
	final PlazaFragment2 fragment;
	private final String userId;
	private final String name;
	private final CustomProgressDialog dialog;

	ConfirmClickListener(PlazaFragment2 plazafragment2, String s, String s1,
			CustomProgressDialog customprogressdialog) {
		fragment = plazafragment2;
		userId = s;
		name = s1;
		dialog = customprogressdialog;
	}

	@Override
	public void onClick(View view) {
		// An empty user id skips the request. The dialog still closes below.
		if (!userId.equalsIgnoreCase("")) {
			// The progress dialog is shown before the request starts.
			fragment.showProgressDialog(R.string.progress_title_requesting, R.string.progress_message_requesting);
			ActionDataHelper.requestRouteByLine(fragment.mMainActivity,
					fragment.asyncHttpPost, name, userId,
					fragment.requestResultCallback, null);
		}
		dialog.dismiss();
	}
}
