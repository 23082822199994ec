package com.ellaza.rainbowbus.user.plaza;

import android.os.Build;
import android.widget.AbsListView;

import com.ellaza.rainbowbus.R;

class PlazaScrollListener implements AbsListView.OnScrollListener {
	final PlazaFragment2 fragment;

	PlazaScrollListener(PlazaFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading pauses only while flinging and resumes on idle or touch scroll.
		if (scrollState != SCROLL_STATE_FLING) {
			fragment.mMainActivity.mImageFetcher.setPauseWork(false);
		} else {
			fragment.mMainActivity.mImageFetcher.setPauseWork(true);
		}
		// Load the next page when scrolling stops at the last item
		if (scrollState == SCROLL_STATE_IDLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
				&& view.getLastVisiblePosition() == view
						.getCount() - 1 && !fragment.loadingNextPage
				&& fragment.loadMoreLayout.isShown()) {
			// Set before the click so further idle events at the bottom do not load the same page
			// again. callOnClick needs API 15, hence the SDK check.
			fragment.loadingNextPage = true;
			fragment.footerView.findViewById(R.id.listview_load_more_button).callOnClick();
		}
	}
}
