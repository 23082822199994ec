/*
 * On confirm, asks ActionDataHelper for the route of the given line in the given city, passing the
 * fragment's async poster and result callback so the reply reaches the fragment. The confirm
 * dialog is dismissed afterwards whether or not a request was started.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
class ConfirmClickListener implements android.view.View.OnClickListener {
	final PlazaFragment2 fragment;
	private final String lineName;
	private final String city;
	private final CustomProgressDialog dialog;

	ConfirmClickListener(PlazaFragment2 fragment, String lineName, String city,
			CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.lineName = lineName;
		this.city = city;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// An empty line name skips the request. The dialog still closes below.
		if (!lineName.equalsIgnoreCase("")) {
			// The progress dialog is raised before the request starts, so it is already showing
			// while the reply is pending.
			fragment.showProgressDialog(R.string.progress_title_requesting, R.string.progress_message_requesting);
			ActionDataHelper.requestRouteByLine(fragment.mMainActivity,
					fragment.asyncHttpPost, city, lineName,
					fragment.requestResultCallback, null);
		}
		dialog.dismiss();
	}
}
