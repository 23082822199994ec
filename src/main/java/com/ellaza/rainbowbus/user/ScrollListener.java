package com.ellaza.rainbowbus.user;

import android.widget.AbsListView;

/**
 * Pauses FmUserPlazaFragment's image loading while its list is flung.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final FmUserPlazaFragment fragment;

	ScrollListener(FmUserPlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.mMainActivity.mImageFetcher.setPauseWork(scrollState == SCROLL_STATE_FLING);
	}
}
