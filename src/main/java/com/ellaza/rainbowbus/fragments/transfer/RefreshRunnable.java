/*
 * Runs after a pull-down on the list: it resets paging to the first page, asks the loader for that
 * page, and marks the header refresh as complete with the current time once the load call returns.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import java.text.SimpleDateFormat;
import java.util.Date;

class RefreshRunnable implements Runnable {
	final TransferListFragment owner;

	RefreshRunnable(TransferListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		owner.page = 1;
		owner.dataLoader.loadWeiboPage(owner.page, owner.requestCallback, true);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		owner.refreshView.onHeaderRefreshComplete("更新时间:" + sdf.format(new Date()));
	}
}
