/*
 * Handles the detail button on a subway row of a plan brief. It shows a loading dialog, requests
 * that station's subway entrances for the current city and logs an analytics event.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;

class ListDetailClickListener implements View.OnClickListener
{
	final TransferPlanFragment host;
	/**
	 * The station name is fixed when PlanBriefAdapter builds the listener for each row, so every
	 * row's button asks about its own station.
	 */
	String stationName;

	public ListDetailClickListener(TransferPlanFragment fragment, String name)
	{
		host = fragment;
		stationName = "";
		stationName = name;
	}

	@Override
	public void onClick(View v)
	{
		// Only the btn_list_detail id triggers the request; any other view id does nothing.
		switch (v.getId())
		{
		case R.id.btn_list_detail:
			host.showLoading(R.string.base_global_info,
					R.string.routeSearchLoadingMessage);
			BusDataStore.requestSubwayEntrance(host.activity, host.httpTask,
					host.requestCallback, AppUtils.getCityName(host.activity),
					stationName);
			MapMobclickAgent.onEvent(host.activity, "TRANSER",
					"从列表详情进入地铁详情界面");
			break;

		}

	}
}
