/*
 * Callback that UserPullToRefreshView calls with itself when a header refresh starts.
 */
package com.ellaza.rainbowbus.widget;

public interface OnHeaderRefreshListener {

		void onHeaderRefresh(UserPullToRefreshView view);
}
