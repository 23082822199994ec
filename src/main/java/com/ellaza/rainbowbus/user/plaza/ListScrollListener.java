package com.ellaza.rainbowbus.user.plaza;

import android.widget.AbsListView;

import com.ellaza.rainbowbus.R;

/**
 * Pauses image loading while the list flings, and asks for the next page when scrolling stops at
 * the footer.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
	final PlazaFragment fragment;

	ListScrollListener(PlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		fragment.mMainActivity.mImageFetcher
				.setPauseWork(state == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1 && !fragment.loadingMore
				&& fragment.footerContainer.isShown()) {
			fragment.footerView.findViewById(R.id.plaza_footer).performClick();
		}
	}
}
