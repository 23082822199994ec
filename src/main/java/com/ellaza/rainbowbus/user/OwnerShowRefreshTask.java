package com.ellaza.rainbowbus.user;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-down refresh of FmOwnerShowFragment: page 1 again, fetched from the server.
 */
class OwnerShowRefreshTask implements Runnable {
	final FmOwnerShowFragment fragment;

	OwnerShowRefreshTask(FmOwnerShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.page = 1;
		fragment.loadMore = false;
		fragment.userService.loadOwnerContent(fragment.requestResultCallback, "1",
				fragment.pageSize + "", fragment.userId, true);
		fragment.pullToRefreshView.onHeaderRefreshComplete("更新时间:"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}
}
