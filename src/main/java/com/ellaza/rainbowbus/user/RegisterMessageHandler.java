/*
 * Handler that applies registration messages on its own thread: what 1 toasts the string in obj,
 * what 2 toasts a binding success, and what 3 moves the verification-code button's countdown on.
 */
package com.ellaza.rainbowbus.user;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RegisterMessageHandler extends Handler {
	final FmUserRegisterFragmentUp fragment;

	RegisterMessageHandler(FmUserRegisterFragmentUp fmUserRegisterFragmentUp) {
		fragment = fmUserRegisterFragmentUp;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1: {
			// 成功返回信息
			String returnstring = (String) message.obj;
			Toast.makeText(fragment.mMainActivity, returnstring, Toast.LENGTH_SHORT)
					.show();
			"发送成功".equals(returnstring);
		}
			break;
		case 2:
			Toast.makeText(fragment.mMainActivity, "绑定成功",
					Toast.LENGTH_SHORT).show();
			break;
		case 3: {
			// 倒计时结束时恢复重发按钮
			if (fragment.second < 1) {
				// Second has dropped below 1, so the countdown is over: second goes back to 60 for
				// the next send, the button becomes an enabled white resend button, and the timer
				// is cancelled so no more ticks arrive; otherwise the button just shows the
				// seconds left.
				fragment.second = 60;
				fragment.btn_send_verificationcode.setText("重发");
				fragment.btn_send_verificationcode.setTextColor(Color.WHITE);
				fragment.btn_send_verificationcode.setEnabled(true);
				fragment.timer.cancel();// 取消
			} else {
				fragment.btn_send_verificationcode.setText(fragment.second + "");
			}
		}
			break;
		default:
			break;
		}

	}
}
