package com.ellaza.rainbowbus.user;

import android.widget.AbsListView;

/**
 * Pauses image loading while FmMessageNotificationFragment's list flings.
 */
class NotificationScrollListener implements AbsListView.OnScrollListener {
	final FmMessageNotificationFragment fragment;

	NotificationScrollListener(FmMessageNotificationFragment fragment) {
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
