/*
 * Handles a tap on a post's line label. It records the row as the fragment's selected position,
 * shows a loading dialog and requests line data through ActionDataHelper, using the fragment's
 * shared asyncHttpPost and result callback. It then logs an analytics event. Which request goes
 * out depends on whether the post carries a line id.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
class PlazaLineClickListener implements android.view.View.OnClickListener {
	final PlazaAdapter adapter;

	private final int position;
	private final String lineId;
	private final String lineName;
	private final String lineDetailName;

	PlazaLineClickListener(final PlazaAdapter adapter,
			final int position, final String lineId, final String lineName,
			final String lineDetailName) {
		this.adapter = adapter;
		this.position = position;
		this.lineId = lineId;
		this.lineName = lineName;
		this.lineDetailName = lineDetailName;
	}

	@Override
	public void onClick(final View v) {
		this.adapter.fragment.selectedPosition = this.position;
		this.adapter.fragment.showProgressDialog(R.string.dialog_loading_title,
		        R.string.dialog_loading_line);
		// With a line id the route is requested by line name and id. With an empty id it falls
		// back to a list-on-map request by line name and detail name. lineId must be non-null.
		if (!lineId.equalsIgnoreCase("")) {
			ActionDataHelper.requestRouteByLine(
			        this.adapter.fragment.mMainActivity,
			        this.adapter.fragment.asyncHttpPost, this.lineName,
			        this.lineId, this.adapter.fragment.requestResultCallback, null);
		} else {

			ActionDataHelper.requestListOnMap(this.adapter.fragment.mMainActivity,
			                this.adapter.fragment.asyncHttpPost, this.lineName,
			                this.lineDetailName,
			                this.adapter.fragment.requestResultCallback);

		}
		MapMobclickAgent.onEvent(this.adapter.fragment.mMainActivity, "SQUARE",
		        "广场-线路信息");
	}
}
