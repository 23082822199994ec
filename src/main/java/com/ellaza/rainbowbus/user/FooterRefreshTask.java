package com.ellaza.rainbowbus.user;

/**
 * Pull-up of FmMessageNotificationFragment: the next page, appended by onSuccess.
 */
class FooterRefreshTask implements Runnable {
	final FmMessageNotificationFragment fragment;

	FooterRefreshTask(FmMessageNotificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadMore = true;
		fragment.page++;
		String userId = fragment.mMainActivity.preferences.getString("userId", "");
		fragment.userService.loadMessageNotifications(fragment.requestResultCallback, userId,
				fragment.page + "", fragment.pageSize + "", true);
		fragment.pullToRefreshView.resetFooter();
	}
}
