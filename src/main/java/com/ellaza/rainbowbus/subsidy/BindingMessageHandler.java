/*
 * Runs on the looper of the thread that builds the fragment and turns numbered messages into UI
 * changes on its PhoneBindingFragment. Message 1 toasts the text in obj, message 2 toasts a fixed
 * text, and message 3 redraws the resend countdown that CountdownTimerTask posts.
 */
package com.ellaza.rainbowbus.subsidy;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BindingMessageHandler extends Handler {
	final PhoneBindingFragment fragment;

	BindingMessageHandler(PhoneBindingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String text = (String) msg.obj;
			Toast.makeText(fragment.mMainActivity, text, Toast.LENGTH_SHORT)
					.show();
			if ("发送成功".equals(text)) {

			}
			break;
		case 2:
			Toast.makeText(fragment.mMainActivity, "绑定成功", Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			// Below 1 the counter is reset to 60 for the next send and the timer stops. For
			// example, the tick that lowers 1 to 0 restores the resend button.
			if (fragment.countdownSeconds < 1) {
				fragment.countdownSeconds = 60;
				// 重新获取验证码
				fragment.sendCodeButton.setText("重发");
				fragment.sendCodeButton.setTextColor(Color.WHITE);
				fragment.sendCodeButton.setEnabled(true);
				fragment.countdownTimer.cancel();
			} else {
				fragment.sendCodeButton.setText(fragment.countdownSeconds + "");
			}
			break;

		default:
			break;
		}
	}
}
