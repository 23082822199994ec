package com.ellaza.rainbowbus.fragments.tools;

import android.os.Handler;
import android.os.Message;

/**
 * The tools hub's handler; the hub posts it nothing today.
 */
class ToolsHandlerCallback implements Handler.Callback {
	final FmToolsFragment fragment;

	ToolsHandlerCallback(FmToolsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
