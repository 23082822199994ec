/*
 * Fetches the next page of the owner fragment's content list, flagging loadingMore so onResult2
 * appends the page instead of replacing the list, then resets the pull-up footer.
 */
package com.ellaza.rainbowbus.user;

/**
 * 底部刷新任务
 * 
 */
class FooterLoadTask2 implements Runnable {
	final UserProfileFragment owner;

	FooterLoadTask2(UserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadingMore = true;
		owner.page = owner.page + 1;
		owner.userRequest.loadContentList(owner.requestCallback,
				owner.page + "", owner.pageSize + "", owner.userId,
				owner.refreshing);
		owner.refreshView.resetFooter();
	}
}
