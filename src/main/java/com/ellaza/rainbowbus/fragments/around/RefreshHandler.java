package com.ellaza.rainbowbus.fragments.around;

import android.os.Handler;
import android.os.Message;

/**
 * 0: the map has moved to another city; search the stations around its centre.
 */
class RefreshHandler extends Handler {
	final FmNearStationFragmentUp fragment;

	RefreshHandler(FmNearStationFragmentUp fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == fragment.SEARCH_CENTER_STATIONS) {
			fragment.searchCenterStations(true);
		}
	}
}
