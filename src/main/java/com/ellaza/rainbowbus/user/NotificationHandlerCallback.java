package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;

/**
 * FmMessageNotificationFragment's message 0: load page 1 of the user's notifications.
 */
class NotificationHandlerCallback implements Handler.Callback {
	final FmMessageNotificationFragment fragment;

	NotificationHandlerCallback(FmMessageNotificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			fragment.page = 1;
			String userId = fragment.mMainActivity.preferences.getString("userId", "");
			fragment.userService.loadMessageNotifications(fragment.requestResultCallback, userId,
					"1", fragment.pageSize + "", fragment.isRefresh);
		}
		return false;
	}
}
