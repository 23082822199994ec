package com.ellaza.rainbowbus.user;

import android.widget.AbsListView;

/**
 * Pauses image loading while FmOwnerShowFragment's list flings.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
	final FmOwnerShowFragment fragment;

	ListScrollListener(FmOwnerShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		fragment.mMainActivity.mImageFetcher
				.setPauseWork(state == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
	}
}
