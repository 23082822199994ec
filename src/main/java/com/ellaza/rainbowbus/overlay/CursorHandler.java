/*
 * A Handler built with the no-argument constructor, so it binds to the looper of the thread that
 * creates it; every message goes on to the base Handler.
 */
package com.ellaza.rainbowbus.overlay;

import android.os.Handler;
import android.os.Message;

public class CursorHandler extends Handler {

	private final CursorLineOverlay overlay;
	
	public CursorHandler(CursorLineOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
