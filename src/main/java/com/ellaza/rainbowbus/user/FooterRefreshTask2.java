package com.ellaza.rainbowbus.user;

/**
 * Pull-up of FmOwnerShowFragment: the next page, appended by onSuccess.
 */
class FooterRefreshTask2 implements Runnable {
	final FmOwnerShowFragment fragment;

	FooterRefreshTask2(FmOwnerShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadMore = true;
		fragment.page++;
		fragment.userService.loadOwnerContent(fragment.requestResultCallback, fragment.page + "",
				fragment.pageSize + "", fragment.userId, true);
		fragment.pullToRefreshView.resetFooter();
	}
}
