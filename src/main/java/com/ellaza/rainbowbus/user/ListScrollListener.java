package com.ellaza.rainbowbus.user;

import android.widget.AbsListView;

import com.ellaza.rainbowbus.fragments.AbstractFragment;

/**
 * Pauses image loading while FmOwnerShowFragment's list flings.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
	final AbstractFragment fragment;

	ListScrollListener(AbstractFragment fragment) {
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
