package com.ellaza.rainbowbus.fragments.around;

import android.os.Handler;
import android.os.Message;

/**
 * 0: the map has moved to the chosen city; search the stations around its centre.
 */
class NearHandler extends Handler {
	final FmNearStationFragment fragment;

	NearHandler(FmNearStationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == fragment.SEARCH_CENTER_STATIONS) {
			fragment.searchCenterStations(true);
		}
	}
}
