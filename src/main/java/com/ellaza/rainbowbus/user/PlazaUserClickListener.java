/*
 * On a tap on a commenter, reads owner.source as a token. Only when AppUtils.isEmpty reports that
 * token empty does it open UserProfileFragment for the comment's author. The fragment receives the
 * author's nickname, user id and icon, plus an empty signature, and an analytics event is logged.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.GetAllComentByCid;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

/**
 * 广场中点击用户链接的操作定义
 *
 */
class PlazaUserClickListener implements OnClickListener {
	final PlazaDetailFragment owner;
	/**当前评论文字*/
	private final GetAllComentByCid comment;
	
	PlazaUserClickListener(PlazaDetailFragment owner, GetAllComentByCid comment) {
		this.owner = owner;
		this.comment = comment;
	}

	@Override
	public void onClick(View source) {
		String token = owner.source;
		if (AppUtils.isEmpty(token)) {
			// The map's keys are what showFragment hands to UserProfileFragment with it.
			HashMap map = new HashMap();
			map.put("nickname", comment.getNick_name());
			map.put("signature", "");
			map.put("userId", comment.getU_id());
			map.put("faceIcon", comment.getUser_icon());
			owner.activity.showFragment(new UserProfileFragment(), map);
			MapMobclickAgent.onEvent(owner.activity, "SQUARE", "广场-他人的展示页");
		}
	}
}
