package com.ellaza.rainbowbus.fragments.realtimebus;

import android.os.Handler;
import android.os.Message;

/**
 * what 0 redraws the line and its stations, so the station nearest the location is marked again;
 * what 1 scrolls the station board to that station.
 */
class UpdateUiHandler extends Handler {
	final FmRealTimeBusMapFragment fragment;

	UpdateUiHandler(FmRealTimeBusMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.viewRoutePassLine(fragment.mOutRoute);
			break;
		case 1:
			fragment.scrollToCurrentStation();
			break;
		default:
			break;
		}
	}
}
