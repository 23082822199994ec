/*
 * Handles the result of Sina Weibo authorization. On status 200 with a map, it stores the returned
 * uid on the fragment and requests the Sina friend list, whose result goes to
 * SinaFriendsFetchListener.
 */
package com.ellaza.rainbowbus.invite;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.Map;

/**
 * 响应使用新浪微博登录的监听器 
 *
 */

class SinaAuthDataListener implements UMDataListener {
	
	final InviteFragment owner;
	
	SinaAuthDataListener(InviteFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStart() {

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onComplete(int stCode, Map map) {
		// Any other status, or a null map, ends the chain here without a message and without
		// fetching friends.
		if (stCode == 200) {
			if (map != null) {
				owner.userId = String.valueOf(map.get("uid"));
				owner.mMainActivity.mController.getFriends(owner.mMainActivity, new SinaFriendsFetchListener(this), SHARE_MEDIA.SINA);
			}
		}
	}
	
}
