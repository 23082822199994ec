package com.ellaza.rainbowbus.user;

import java.util.TimerTask;

/**
 * One tick of FmOwnerInfoFragment's SMS code countdown, shown by message 4.
 */
class PhoneCodeCountdownTask extends TimerTask {
	final FmOwnerInfoFragment fragment;

	PhoneCodeCountdownTask(FmOwnerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.ComputeTime();
		fragment.handler.sendEmptyMessage(4);
	}
}
