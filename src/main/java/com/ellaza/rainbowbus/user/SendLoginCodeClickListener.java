/*
 * Click handler that sends a login verification code from the login fragment's dialog: it checks
 * the phone number, starts a one-second countdown and requests the code.
 */
package com.ellaza.rainbowbus.user;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

class SendLoginCodeClickListener implements OnClickListener {
	final FmUserLoginFragmentUp fragment;

	SendLoginCodeClickListener(FmUserLoginFragmentUp fmUserLoginFragmentUp) {
		fragment = fmUserLoginFragmentUp;
	}

	@Override
	public void onClick(View v) {
		String phone = fragment.dialog_edit_phone.getText().toString();// 手机号
		// An empty phone gets one error and a length other than 11 gets another; only an
		// 11-character entry is sent.
		if (phone != null && !"".equals(phone)) {
			if (phone.length() != 11) {
				fragment.sendEditError(fragment.dialog_edit_phone, "请设置正确手机号");

			} else {
				// Records the main edit_phone text and the send time on the activity before the
				// button is locked.
				fragment.mMainActivity.blindPhone = fragment.edit_phone.getText()
						.toString();
				fragment.mMainActivity.sendTime = System.currentTimeMillis();
				fragment.dialog_send_sms.setEnabled(false);
				fragment.dialog_send_sms.setText(fragment.second + "");
				fragment.dialog_send_sms.setTextColor(Color.GRAY);
				// After a 1000 ms delay, each tick runs CodeCountdownTask, which lowers second and
				// posts message 3.
				fragment.timer = new Timer();// 实例化一个定时器
				fragment.timer
						.schedule(new CodeCountdownTask(fragment), 1000, 1000);
				List userParameter = new ArrayList();
				userParameter.add(new KeyValuePair("phone", fragment.dialog_edit_phone
						.getText().toString()));
				// The code request carries type "1" along with the dialog's phone.
				userParameter.add(new KeyValuePair("type", "1"));
				UserRequests.requestOldPhoneCode(fragment.getActivity(),
						fragment.requestResultCallback, fragment.httpGet, userParameter);
			}
		} else {
			fragment.sendEditError(fragment.dialog_edit_phone, "请设置手机号");
		}
	}
}
