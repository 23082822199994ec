/*
 * Runnable for pull-to-refresh that marks the fragment as refreshing and reloads page one. With
 * filterType 5 it resets paging and loads the signed-in user's own content by userId and pageSize,
 * then ends the header refresh at once. Any other filter calls loadPlazaPage(1, 10, filterType).
 */
package com.ellaza.rainbowbus.user.plaza;

class RefreshTask implements Runnable {
	final PlazaFragment2 fragment;

	RefreshTask(PlazaFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pullRefreshing = true;
		if (fragment.filterType == 5) {
			fragment.hasMore = true;
			fragment.ownPage = 1;
			String s = fragment.mMainActivity.preferences.getString("userId", "");
			fragment.plazaRequest.loadOwnerContent(fragment.requestResultCallback,
					(new StringBuilder()).append(fragment.ownPage).toString(),
					(new StringBuilder()).append(fragment.pageSize).toString(),
					s, true);
			fragment.refreshView.onHeaderRefreshComplete("\u5F69\u8679\u516C\u4EA4 \u5FEB\u4E50\u51FA\u884C");
		} else {
			fragment.loadPlazaPage(1, 10, fragment.filterType);
		}
	}
}
