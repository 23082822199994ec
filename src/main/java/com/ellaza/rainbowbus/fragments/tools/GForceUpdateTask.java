package com.ellaza.rainbowbus.fragments.tools;

import java.util.TimerTask;

/**
 * Each tick of the compass timer asks the handler to redraw the needle.
 */
class GForceUpdateTask extends TimerTask {
	final FmCompassFragment fragment;

	GForceUpdateTask(FmCompassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.updateGUI();
	}
}
