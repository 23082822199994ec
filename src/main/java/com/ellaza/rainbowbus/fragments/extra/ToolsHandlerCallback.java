/*
 * Handles the tools fragment's delayed message 0. It reads the stored userId, using an empty
 * string when none is stored, and requests notices through BusDataStore with the fragment's
 * requestCallback.
 */
package com.ellaza.rainbowbus.fragments.extra;

import android.os.Handler;
import android.os.Message;

import com.ellaza.rainbowbus.service2.BusDataStore;

class ToolsHandlerCallback implements Handler.Callback {
	final ToolsFragment toolsFragment;

	ToolsHandlerCallback(ToolsFragment toolsFragment) {
		this.toolsFragment = toolsFragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String userId = toolsFragment.activity.preferences.getString("userId",
					"");
			BusDataStore.requestNotice(toolsFragment.getActivity(), userId, toolsFragment.requestCallback);
			break;

		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which a plain Handler
		// leaves empty.
		return false;
	}
	
}
