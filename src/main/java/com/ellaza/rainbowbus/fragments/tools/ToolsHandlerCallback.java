package com.ellaza.rainbowbus.fragments.tools;

import android.os.Handler;
import android.os.Message;

/**
 * The tools hub's handler. This version of the hub posts it nothing (the older hub,
 * extra.ToolsFragment, posted 0 to load the user a second after it opened), so each message is
 * left to the Handler unhandled.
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
