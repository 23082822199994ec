package com.ellaza.rainbowbus.user;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * FmOwnerInfoFragment's messages: 1 query the user's info, 2 show the stored info, 3 show the
 * uploaded face and save it in the user's info, 4 a tick of the SMS code countdown.
 */
class HandlerCallbackListener implements Handler.Callback {
	final FmOwnerInfoFragment fragment;

	HandlerCallbackListener(FmOwnerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String token = fragment.mMainActivity.preferences.getString("token", "");
		switch (msg.what) {
		case 1:
			String userId = fragment.mMainActivity.preferences.getString("userId", "");
			fragment.userService.requestUserInfo(fragment.requestResultCallback, userId, token, false);
			break;
		case 2:
			fragment.txtUserNickname.setText(fragment.mMainActivity.preferences.getString("nickname", "登录失败"));
			fragment.txtUserSignature.setText(fragment.mMainActivity.preferences.getString("signature", ""));
			fragment.txtUserGender.setText(fragment.mMainActivity.preferences.getString("gender", ""));
			break;
		case 3:
			fragment.addUserFace(true);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("icon", fragment.mMainActivity.preferences.getString("faceIcon", ""));
			// The update's answer then saves the face for the line-data service too.
			fragment.isFaceUpdateUserInfo = true;
			fragment.userService.updateUserInfo(fragment.requestResultCallback, map, token);
			break;
		case 4:
			// The new number's button once the old number is verified, else the old number's.
			boolean newPhone = fragment.newdialog != null && fragment.newdialog.isShowing();
			android.widget.Button button = newPhone ? fragment.dialog_new_send_sms : fragment.dialog_send_sms;
			if (fragment.second < 1) {
				fragment.second = 60;
				button.setText("重发");
				button.setTextColor(Color.WHITE);
				button.setEnabled(true);
				fragment.timer.cancel();
			} else {
				button.setText(fragment.second + "");
			}
			break;
		}
		return false;
	}
}
