package com.ellaza.rainbowbus.user;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-down of FmMessageNotificationFragment: asks whether there are new messages; a yes reloads
 * page 1 (onSuccess's Boolean branch).
 */
class NotificationRefreshTask implements Runnable {
	final FmMessageNotificationFragment fragment;

	NotificationRefreshTask(FmMessageNotificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.page = 1;
		fragment.loadMore = false;
		String userId = fragment.mMainActivity.preferences.getString("userId", "");
		ActionDataHelper.requestUserNotification(fragment.mMainActivity, userId,
				fragment.requestResultCallback);
		fragment.pullToRefreshView.onHeaderRefreshComplete(new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(new Date()));
	}
}
