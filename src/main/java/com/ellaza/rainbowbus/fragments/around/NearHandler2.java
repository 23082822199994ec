package com.ellaza.rainbowbus.fragments.around;

import android.os.Handler;
import android.os.Message;

/**
 * 0: shows the nearby stations. 1: shows the lines of the chosen station.
 */
class NearHandler2 extends Handler {
	final FmNearFragment fragment;

	NearHandler2(FmNearFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FmNearFragment.NEAR_STATION:
			fragment.mMyStationAdapter = new StationAdapter2(fragment);
			fragment.near_station_listview.setAdapter(fragment.mMyStationAdapter);
			break;
		case FmNearFragment.NEAR_DETAIL:
			fragment.mDetailAdapter = new DetailAdapter(fragment);
			fragment.detail_listview.setAdapter(fragment.mDetailAdapter);
			break;
		default:
			break;
		}
	}
}
