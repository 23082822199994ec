package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * "查询" of FmUserPlazaFragment's line dialog: looks the route up by its name in its city.
 */
class QueryClickListener implements View.OnClickListener {
	final FmUserPlazaFragment fragment;
	private final String lineName;
	private final String cityName;
	private final CustomProgressDialog dialog;

	QueryClickListener(FmUserPlazaFragment fragment, String lineName, String cityName, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.lineName = lineName;
		this.cityName = cityName;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!lineName.equalsIgnoreCase("")) {
			fragment.showProgressDialog(R.string.plsw, R.string.loading);
			ActionDataHelper.requestRouteByLine(fragment.mMainActivity, fragment.asyncHttpPost,
					cityName, lineName, fragment.requestResultCallback, null);
		}
		dialog.dismiss();
	}
}
