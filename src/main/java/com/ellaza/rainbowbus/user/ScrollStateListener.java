/*
 * Pauses the activity's image loader while the message list is flinging and resumes it during idle
 * or touch scrolling, so row images load only when the list is not flinging.
 */
package com.ellaza.rainbowbus.user;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 防滚动加载
 */
class ScrollStateListener implements OnScrollListener {
  final MessageNotificationFragment fragment;
  ScrollStateListener(MessageNotificationFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Scroll positions are not needed; only the state changes matter.
   */
  @Override
  public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
      fragment.activity.imageLoader.setPauseWork(true);
    } else {
      fragment.activity.imageLoader.setPauseWork(false);
    }
  }
}
