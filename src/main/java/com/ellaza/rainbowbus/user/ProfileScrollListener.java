package com.ellaza.rainbowbus.user;

import android.widget.AbsListView;

class ProfileScrollListener implements AbsListView.OnScrollListener {
	final UserProfileFragment owner;

	ProfileScrollListener(UserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 2 is AbsListView.SCROLL_STATE_FLING; image loading pauses only while flinging.
		if (scrollState == 2) {
			owner.activity.imageLoader.setPauseWork(true);
		} else {
			owner.activity.imageLoader.setPauseWork(false);
		}
	}
}
