package com.ellaza.rainbowbus.user;

import java.util.TimerTask;

/**
 * One tick of the register screen's code countdown; RegisterMessageHandler shows it (what=3).
 */
class SendCodeCountdownTask extends TimerTask {
	final FmUserRegisterFragmentUp fragment;

	SendCodeCountdownTask(FmUserRegisterFragmentUp fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.ComputeTime();
		fragment.handler.sendEmptyMessage(3);
	}
}
