package com.ellaza.rainbowbus.user;

import android.graphics.Color;
import android.view.View;

import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * First step of changing the bound phone: sends a code to the number bound now.
 */
class SendSmsClickListener implements View.OnClickListener {
	final FmOwnerInfoFragment fragment;

	SendSmsClickListener(FmOwnerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.second = 60;
		fragment.dialog_send_sms.setEnabled(false);
		fragment.dialog_send_sms.setText(fragment.second + "");
		fragment.dialog_send_sms.setTextColor(Color.GRAY);
		fragment.timer = new Timer();
		fragment.timer.schedule(new PhoneCodeCountdownTask(fragment), 1000, 1000);
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("phone", fragment.mMainActivity.preferences.getString("userphone", "")));
		UserRequests.requestOldPhoneCode(fragment.getActivity(), fragment.requestResultCallback,
				fragment.httpGet, params);
	}
}
