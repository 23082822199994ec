/*
 * Reloads the weibo list from page 1 with true as the last argument, then ends the pull-to-refresh
 * header with a fixed label.
 */
package com.ellaza.rainbowbus.fragments.transfer;

class WeiboRefreshRunnable implements Runnable {
    private final FmWeiboListFragment fragment;

    WeiboRefreshRunnable(FmWeiboListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // page is reset first, so later load-more requests count on from page 1.
        fragment.page = 1;
        fragment.userService.loadWeiboComments(fragment.page, fragment.requestResultCallback, true);
        fragment.pullToRefreshView.onHeaderRefreshComplete("彩虹公交 快乐出行");
    }
}
