/*
 * Callback that UserPullToRefreshView calls with itself when a footer refresh starts.
 */
package com.ellaza.rainbowbus.widget;

public interface OnFooterRefreshListener {

	void onFooterRefresh(UserPullToRefreshView view);
}
