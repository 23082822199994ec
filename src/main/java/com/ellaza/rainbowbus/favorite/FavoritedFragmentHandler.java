/*
 * Handles messages on the handler's thread for FmFavoritedFragment. Code 0 first recomputes the
 * favorite totals and then refreshes the fragment's record count, in that order. Every other code
 * is ignored.
 */
package com.ellaza.rainbowbus.favorite;

import android.os.Handler;
import android.os.Message;

/**
 * 接收子线程消息并更新UI
 */
class FavoritedFragmentHandler extends Handler {
	
	final FmFavoritedFragment fragment;
	
	FavoritedFragmentHandler(FmFavoritedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 刷新数据：从网络获取到本地
			// 统计数
			fragment.favoriteService.refreshCounts();

			// 刷新收藏记录数
			fragment.getRecordCount();

			break;
		default:
			break;
		}
	}
	
}
