/*
 * Handles the result of Tencent Weibo authorization. On status 200 with a map, it stores the uid
 * and requests the Tencent friend list, whose result goes to TencentFriendsFetchListener.
 */
package com.ellaza.rainbowbus.invite;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.Map;

/**
 * 响应使用腾讯微博登录的监听器 
 *
 */

class TencentAuthDataListener implements UMDataListener {
	
	final InviteFragment owner;
	
	TencentAuthDataListener(InviteFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStart() {
		
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onComplete(int stCode, Map map) {
		// Any other status, or a null map, stops here without fetching friends or notifying the
		// user.
		if (stCode == 200) {
			if (map != null) {
				owner.userId = String.valueOf(map.get("uid"));
				owner.mMainActivity.mController.getFriends(owner.mMainActivity, new TencentFriendsFetchListener(this), SHARE_MEDIA.TENCENT);
			}
		}
	}
	
}
