/*
 * Handles the server reply to a phone binding request and reports every outcome to PhoneBindDialog
 * as a message with code 1. A resultCode of 1 also stores the number on the dialog, and -2 hands
 * off to requestSubmit2Bus(false) without sending a message.
 */
package com.ellaza.rainbowbus.dialog;

import com.ellaza.rainbowbus.http.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneBindCallback implements ResultCallback {
	final PhoneBindDialog dialog;

	private final String phoneNumber;
	PhoneBindCallback(PhoneBindDialog dialog, String phoneNumber) {
		this.dialog = dialog;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onError(Exception e) {
		dialog.sendMessage(1, e.getMessage());
		e.printStackTrace();
	}

	@Override
	public void onSuccess(Object result) {
		String json = (String) result;
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			String message = jsonObj.getString("message");
			JSONObject jsonObj2 = jsonObj.getJSONObject("data");
			int resultCode = jsonObj2.getInt("resultCode");
			if (resultCode == 1) {
				dialog.phone = phoneNumber;
				dialog.sendMessage(1, "发送成功");
			} else if (resultCode == -1) {
				dialog.sendMessage(1, "发送失败");
			} else if (resultCode == -2) {
				dialog.requestSubmit2Bus(false);
			} else {
				// Any other code shows the server's own message text.
				dialog.sendMessage(1, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dialog.sendMessage(1, "获取失败");
		}
	}
}
