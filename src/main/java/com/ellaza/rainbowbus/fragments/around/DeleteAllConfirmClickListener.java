package com.ellaza.rainbowbus.fragments.around;

import android.view.View;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * Clears the city's station and line history and shows the now empty history.
 */
class DeleteAllConfirmClickListener implements View.OnClickListener {
	final FmNearSearchFragment fragment;
	private final CustomProgressDialog dialog;

	DeleteAllConfirmClickListener(FmNearSearchFragment fragment, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ActionDataHelper.deleteLineStationsByCity(fragment.mMainActivity);
		ActionDataHelper.deleteRoutesByCity(fragment.mMainActivity);
		fragment.search_history_listview.removeFooterView(fragment.history_foot_view);
		fragment.queryHistory();
		dialog.dismiss();
	}
}
