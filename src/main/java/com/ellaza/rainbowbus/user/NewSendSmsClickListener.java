package com.ellaza.rainbowbus.user;

import android.graphics.Color;
import android.view.View;

import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Second step of changing the bound phone: sends a code to the new number.
 */
class NewSendSmsClickListener implements View.OnClickListener {
	final FmOwnerInfoFragment fragment;

	NewSendSmsClickListener(FmOwnerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String phone = fragment.dialog_edit_phone.getText().toString();
		if (phone.length() != 11) {
			fragment.sendEditError(fragment.dialog_edit_phone, "请设置正确手机号");
			return;
		}
		if (fragment.timer != null) {
			fragment.timer.cancel();
		}
		fragment.second = 60;
		fragment.dialog_new_send_sms.setEnabled(false);
		fragment.dialog_new_send_sms.setText(fragment.second + "");
		fragment.dialog_new_send_sms.setTextColor(Color.GRAY);
		fragment.timer = new Timer();
		fragment.timer.schedule(new PhoneCodeCountdownTask(fragment), 1000, 1000);
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("phone", phone));
		UserRequests.requestNewPhoneCode(fragment.getActivity(), fragment.requestResultCallback,
				fragment.httpGet, params);
	}
}
