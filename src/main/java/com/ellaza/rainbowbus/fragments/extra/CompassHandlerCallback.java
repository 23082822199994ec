/*
 * Handles the compass fragment's delayed message 0. It reads the stored userId and asks
 * BusDataStore for notices, with the fragment's requestCallback as the receiver.
 */
package com.ellaza.rainbowbus.fragments.extra;

import android.os.Handler;
import android.os.Message;

import com.ellaza.rainbowbus.service2.BusDataStore;

class CompassHandlerCallback implements Handler.Callback {
	final CompassFragment f;

	CompassHandlerCallback(CompassFragment f) {
		this.f = f;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String userId = f.activity.preferences.getString("userId", "");
			BusDataStore.requestNotice(f.getActivity(), userId, f.requestCallback);
			break;

		default:
			break;
		}
		// Returning false means the Handler then also runs its own handleMessage, which a plain
		// Handler leaves empty.
		return false;
	}

}
