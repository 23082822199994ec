package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;

import java.util.HashMap;

/**
 * FmOwnerFragment's messages: 0 asks whether the logged-in user has new messages, 1 shows the
 * reminder state, 3 shows the face just uploaded and saves it in the user's info.
 */
class OwnerHandlerCallback implements Handler.Callback {
	final FmOwnerFragment fragment;

	OwnerHandlerCallback(FmOwnerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (!"true".equals(fragment.mMainActivity.preferences.getString("isExit", "true"))) {
				String userId = fragment.mMainActivity.preferences.getString("userId", "");
				ActionDataHelper.requestUserNotification(fragment.mMainActivity, userId,
						fragment.requestResultCallback);
			}
			break;
		case 1:
			fragment.setAlarmImage();
			break;
		case 3:
			fragment.setUserFace();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("icon", fragment.mMainActivity.preferences.getString("faceIcon", ""));
			// The update's answer then saves the face for the line-data service too.
			fragment.isFaceUpdateUserInfo = true;
			fragment.userService.updateUserInfo(fragment.requestResultCallback, map,
					fragment.mMainActivity.preferences.getString("token", ""));
			break;
		}
		return false;
	}
}
