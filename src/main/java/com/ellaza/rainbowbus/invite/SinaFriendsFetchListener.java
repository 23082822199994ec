/*
 * Receives the Sina friend list fetched after authorization, stores it on the fragment and shows
 * it as list type 0.
 */
package com.ellaza.rainbowbus.invite;

import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners.FetchFriendsListener;

import java.util.List;

/**
 * 响应获取新浪微博好友列表的监听器 
 *
 */

class SinaFriendsFetchListener implements FetchFriendsListener {
	
	final SinaAuthDataListener owner;
	
	SinaFriendsFetchListener(SinaAuthDataListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStart() {
		
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onComplete(int stCode, List list) {
		// Both status 200 and a non-null list are needed. Otherwise a failure toast appears and
		// the progress dialog is dismissed.
		if (stCode == 200 && list != null) {
			owner.owner.sinaFriends = list;
			// 列表类型 0：新浪微博好友
			owner.owner.showFriends(list, 0);
		} else {
			Toast.makeText(owner.owner.mMainActivity, "获取好友信息失败", Toast.LENGTH_SHORT).show();
			// The dialog is dismissed here only on failure; the success branch does not close it
			// in this method.
			owner.owner.dissProgressDialog();
		}
	}
	
}
