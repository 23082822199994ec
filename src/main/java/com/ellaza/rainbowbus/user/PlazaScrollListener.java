/*
 * Scroll listener that pauses the activity's image loader during flings and resumes it for every
 * other scroll state.
 */
package com.ellaza.rainbowbus.user;

import android.widget.AbsListView;

class PlazaScrollListener implements AbsListView.OnScrollListener {
	final PlazaFragment owner;

	PlazaScrollListener(final PlazaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
		// pause image loading while the list is flinging
		if (scrollState == SCROLL_STATE_FLING) {
			this.owner.activity.imageLoader.setPauseWork(true);
			return;
		}
		// Both idle and touch scrolling resume loading.
		this.owner.activity.imageLoader.setPauseWork(false);
	}
}
