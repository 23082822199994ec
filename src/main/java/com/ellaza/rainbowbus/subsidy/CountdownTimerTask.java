/*
 * Runs on the Timer's background thread, lowering the fragment's countdown and then posting
 * message 3 so that the handler redraws the button on its own thread.
 */
package com.ellaza.rainbowbus.subsidy;

import android.os.Message;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {

	final PhoneBindingFragment fragment;

	CountdownTimerTask(PhoneBindingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.tickCountdown();
		Message msg = new Message();
		msg.what = 3;
		fragment.messageHandler.sendMessage(msg);
	}
}
