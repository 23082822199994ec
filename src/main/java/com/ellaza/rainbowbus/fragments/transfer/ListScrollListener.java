/*
 * Pauses the activity's image fetcher while the route detail list is flinging, and resumes it for
 * every other scroll state.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final RouteDetailFragment fragment;

    ListScrollListener(RouteDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scroll positions are not used; only state changes matter.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Only a fling pauses the image loads; touch scrolling and idle resume them.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            fragment.activity.mImageFetcher.setPauseWork(true);
        } else {
            fragment.activity.mImageFetcher.setPauseWork(false);
        }
    }
}
