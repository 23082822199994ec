/*
 * Opens the outdoor page for one subway exit when its row is tapped, then logs a subway_html5
 * event.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;

import com.ellaza.rainbowbus.entity.SubwayDetailBean;
import com.ellaza.rainbowbus.event.MapMobclickAgent;

class SubexitClickListener implements View.OnClickListener {

	final SubwayDetailAdapter adapter;

	private final SubwayDetailBean.Subexit subexit;

	SubexitClickListener(SubwayDetailAdapter source, SubwayDetailBean.Subexit subexit) {
		adapter = source;
		this.subexit = subexit;
	}

	@Override
	public void onClick(View v) {
		String exitOriginX = subexit.latitude;
		String exitOriginY = subexit.longitude;

		// Longitude is passed first, then latitude; Double.valueOf throws on a null or non-numeric
		// coordinate before the event is logged.
		adapter.fragment.jumpOutdoorPage(Double.valueOf(subexit.longitude),
				Double.valueOf(subexit.latitude), subexit.exitname);
		MapMobclickAgent.onEvent(adapter.fragment.mMainActivity,
						"subway_html5", "进入实景地图");
	}
}
