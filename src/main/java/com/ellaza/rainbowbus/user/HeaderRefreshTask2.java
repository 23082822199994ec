/*
 * Reloads page 1 of the owner fragment's content list after a pull-down. It sets page,
 * headerRefreshing and refreshing first, so the result replaces the list without adding the header
 * view again, then stamps the header with the current time.
 */
package com.ellaza.rainbowbus.user;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 头部刷新任务
 * 
 */
class HeaderRefreshTask2 implements Runnable {
	final UserProfileFragment owner;

	HeaderRefreshTask2(UserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.page = 1;
		owner.headerRefreshing = true;
		owner.refreshing = true;
		owner.userRequest.loadContentList(owner.requestCallback,
				1 + "", owner.pageSize + "", owner.userId, true);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		owner.refreshView.onHeaderRefreshComplete("更新时间:"
				+ simpleDateFormat.format(new Date()));
	}
}
