/*
 * Reloads the cached map page for every message, whatever its code. It returns false, so the
 * Handler's own handleMessage also runs.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;

class SubwayMapHandlerCallback implements Handler.Callback {
	final SubwayMapFragment fragment;

	SubwayMapHandlerCallback(SubwayMapFragment outer) {
		fragment = outer;
	}

	@Override
	public boolean handleMessage(Message msg) {
		fragment.loadOfflineMap();
		return false;
	}

}
