package com.ellaza.rainbowbus.fragments.around;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellaza.rainbowbus.jsonobject.NearDetailBean;

import java.util.HashMap;

/**
 * 0: the stations arrived; they are sorted nearest first (the station array too, so that one
 * index serves both) and shown in the lists. 1: the lines of the chosen station are shown.
 */
class NearHandler3 extends Handler {
	final FmNearFragmentUp fragment;

	NearHandler3(FmNearFragmentUp fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FmNearFragmentUp.NEAR_STATION:
			NearDetailBean.Station[] stations = fragment.nearDetailBean.stations.station;
			HashMap[] maps = new HashMap[stations.length];
			for (int i = 0; i < stations.length; i++) {
				maps[i] = new HashMap();
				maps[i].put("station", stations[i]);
				maps[i].put("stationname", stations[i].name);
				maps[i].put("routeNames", stations[i].routeNames);
				maps[i].put("distance", stations[i].distance);
				maps[i].put("double1", Double.valueOf(stations[i].distance));
			}
			fragment.sortMaps = fragment.sort(maps);
			for (int i = 0; i < stations.length; i++) {
				stations[i] = (NearDetailBean.Station) fragment.sortMaps[i].get("station");
			}
			fragment.near_slow_ll.setVisibility(View.GONE);
			fragment.title_rl.setVisibility(View.VISIBLE);
			fragment.near_navigation_bottom_ll.setVisibility(View.VISIBLE);
			if (stations.length > 0) {
				fragment.tvDistance.setText(stations[0].distance.split("\\.")[0] + "米");
			}
			fragment.myNewStationAdapter = new NewStationAdapter(fragment);
			fragment.listView_station.setAdapter(fragment.myNewStationAdapter);
			fragment.mMyStationAdapter = new StationAdapter(fragment);
			fragment.near_station_listview.setAdapter(fragment.mMyStationAdapter);
			break;
		case FmNearFragmentUp.NEAR_DETAIL:
			fragment.myNewLineAdapter = new LineAdapter(fragment);
			fragment.listView_line.setAdapter(fragment.myNewLineAdapter);
			fragment.mDetailAdapter = new DetailAdapter2(fragment);
			fragment.detail_listview.setAdapter(fragment.mDetailAdapter);
			break;
		default:
			break;
		}
	}
}
