/*
 * Loads the next page of review notices when run and resets the pull-to-refresh footer.
 */
package com.ellaza.rainbowbus.user;

/**
 * 上拉刷新
 */
class FooterLoadTask implements Runnable {
	
	final MessageNotificationFragment fragment;	
				FooterLoadTask(MessageNotificationFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		// Set first so that onResult2 appends the returned page instead of replacing the list.
		fragment.isLoadingMore = true;
		// Incremented before the request, so from page 1 it asks for page 2.
		fragment.page++;
		String userId = fragment.activity.preferences.getString("userId", "");
		fragment.userApi.loadReviewNotices(fragment.requestCallback, userId, fragment.page + "", fragment.pageSize + "",fragment.loggedIn);
		fragment.refreshView.resetFooter();
	}

}
