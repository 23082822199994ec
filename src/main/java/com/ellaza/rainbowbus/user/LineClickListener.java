/*
 * Click handler for a row's line label that starts a route lookup in that row's city. It marks the
 * row as selected, shows the loading view and sends the request through the fragment's HTTP task.
 * The result is reported to the fragment's shared request callback.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.service2.BusDataStore;

class LineClickListener implements View.OnClickListener {
	private final int position;
	private final String lineDetailName;
	private final String cityName;
	private final String lineName;
	final PlazaListAdapter adapter;

	LineClickListener(final PlazaListAdapter adapter, final int position, final String lineDetailName, final String cityName,
			final String lineName) {
		this.adapter = adapter;
		this.position = position;
		this.lineDetailName = lineDetailName;
		this.cityName = cityName;
		this.lineName = lineName;
	}

	@Override
	public void onClick(final View view) {
		// Recorded first, so selectedIndex already points at this row whenever the request
		// callback runs.
		this.adapter.owner.selectedIndex = position;
		this.adapter.owner.showLoading(R.string.info_get_org_inst_data, R.string.info_get_org_inst_data_error);
		// A non-empty route detail name asks for that exact route; an empty one falls back to a
		// lookup of route names by line name.
		if (!this.lineDetailName.equalsIgnoreCase("")) {
			System.out.println("====lineDetailName=====" + this.lineDetailName + "===========");
			BusDataStore.requestRouteByRouteName(this.adapter.owner.activity, this.adapter.owner.httpTask, this.cityName, this.lineDetailName, this.adapter.owner.requestCallback);
		}
		else {
			System.out.println("======lineName======" + this.lineName + "===========");
			BusDataStore.requestRouteNames(this.adapter.owner.activity, this.adapter.owner.httpTask, this.cityName, this.lineName, this.adapter.owner.requestCallback);
		}
		MapMobclickAgent.onEvent(this.adapter.owner.activity, "SQUARE", "广场-线路信息");
	}
}
