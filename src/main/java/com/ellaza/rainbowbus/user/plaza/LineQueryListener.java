package com.ellaza.rainbowbus.user.plaza;

import android.content.DialogInterface;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;

/**
 * "查询" of the line dialog: looks the route up by its name in its city.
 */
class LineQueryListener implements DialogInterface.OnClickListener {
	final PlazaFragment fragment;
	private final String routeName;
	private final String cityName;

	LineQueryListener(PlazaFragment fragment, String routeName, String cityName) {
		this.fragment = fragment;
		this.routeName = routeName;
		this.cityName = cityName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!routeName.equalsIgnoreCase("")) {
			fragment.showProgressDialog(R.string.dialog_loading_title, R.string.dialog_loading_line);
			ActionDataHelper.requestRouteByLine(fragment.mMainActivity, fragment.asyncHttpPost, cityName,
					routeName, fragment.requestResultCallback, null);
		}
		dialog.dismiss();
	}
}
