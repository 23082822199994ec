/*
 * Timer task for the login fragment's code countdown: each tick lowers the fragment's remaining
 * seconds and posts message 3, so the fragment's handler updates the display.
 */
package com.ellaza.rainbowbus.user;

import android.os.Message;

import java.util.TimerTask;

class CodeCountdownTask extends TimerTask {
	final FmUserLoginFragmentUp fragment;

	CodeCountdownTask(FmUserLoginFragmentUp fmUserLoginFragmentUp) {
		fragment = fmUserLoginFragmentUp;
	}

	@Override
	public void run() {
		// 倒计时并判断显示
		fragment.ComputeTime();
		Message message = new Message();
		message.what = 3;
		fragment.handler.sendMessage(message);
	}
}
