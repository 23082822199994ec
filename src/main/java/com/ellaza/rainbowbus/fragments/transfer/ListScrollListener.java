package com.ellaza.rainbowbus.fragments.transfer;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final RouteDetailFragment fragment;

    ListScrollListener(RouteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Only a fling sets the flag; touch scrolling and idle both clear it.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            fragment.activity.scrollObserver.setFlinging(true);
        } else {
            fragment.activity.scrollObserver.setFlinging(false);
        }
    }
}
