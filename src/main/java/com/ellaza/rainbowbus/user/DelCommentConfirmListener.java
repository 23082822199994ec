package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * "查询" of FmUserPlazaDetailFragment's line dialog: looks the route up by its name in its city.
 */
class DelCommentConfirmListener implements View.OnClickListener {
	final FmUserPlazaDetailFragment fragment;
	private final String routeName;
	private final String cityName;
	private final CustomProgressDialog dialog;

	DelCommentConfirmListener(FmUserPlazaDetailFragment fragment, String routeName, String cityName, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.routeName = routeName;
		this.cityName = cityName;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!routeName.equalsIgnoreCase("")) {
			fragment.showProgressDialog(R.string.waite, R.string.network_error);
			ActionDataHelper.requestRouteByLine(fragment.mMainActivity, fragment.asyncHttpPost,
					cityName, routeName, fragment.requestResultCallback, null);
		}
		dialog.dismiss();
	}
}
