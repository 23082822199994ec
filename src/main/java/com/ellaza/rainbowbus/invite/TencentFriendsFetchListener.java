/*
 * Receives the Tencent friend list fetched after authorization, stores it on the fragment and
 * shows it as list type 1.
 */
package com.ellaza.rainbowbus.invite;

import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners.FetchFriendsListener;

import java.util.List;

/**
 * 响应获取腾讯微博好友列表的监听器 
 *
 */

class TencentFriendsFetchListener implements FetchFriendsListener {
	
	final TencentAuthDataListener owner;
	
	TencentFriendsFetchListener(TencentAuthDataListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStart() {
		
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onComplete(int stCode, List list) {
		// Unlike the Sina flow, the progress dialog is dismissed before the status is checked, so
		// it closes on both success and failure.
		owner.owner.dissProgressDialog();
		
		if (stCode == 200 && list != null) {
			owner.owner.tencentFriends = list;
			// 列表类型 1：腾讯微博好友
			owner.owner.showFriends(list, 1);
		} else {
			Toast.makeText(owner.owner.mMainActivity, "获取好友信息失败", Toast.LENGTH_SHORT).show();
		}
	}
	
}
