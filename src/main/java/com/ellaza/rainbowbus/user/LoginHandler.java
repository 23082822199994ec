package com.ellaza.rainbowbus.user;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

/**
 * The phone login screen's handler; what=3 is the once-per-second tick of the code countdown.
 */
class LoginHandler extends Handler {
	final FmUserLoginFragmentUp fragment;

	LoginHandler(FmUserLoginFragmentUp fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 3) {
			if (fragment.second < 1) {
				fragment.second = 60;
				fragment.dialog_send_sms.setText("重发");
				fragment.dialog_send_sms.setTextColor(Color.WHITE);
				fragment.dialog_send_sms.setEnabled(true);
				fragment.timer.cancel();
			} else {
				fragment.dialog_send_sms.setText(fragment.second + "");
			}
		}
	}
}
