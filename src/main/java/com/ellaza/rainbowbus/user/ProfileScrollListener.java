/*
 * Pauses the activity's image loader while the list is flinging and resumes it in every other
 * scroll state.
 */
package com.ellaza.rainbowbus.user;

import android.widget.AbsListView;

class ProfileScrollListener implements AbsListView.OnScrollListener {
	final UserProfileFragment owner;

	ProfileScrollListener(UserProfileFragment owner) {
		this.owner = owner;
	}

	/**
	 * Scroll position is not used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading pauses only while flinging.
		if (scrollState == SCROLL_STATE_FLING) {
			owner.activity.imageLoader.setPauseWork(true);
		} else {
			owner.activity.imageLoader.setPauseWork(false);
		}
	}
}
