/*
 * Click handler on a row's profile area that opens another user's profile screen, filled from the
 * post captured for that row.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

import java.util.HashMap;

class UserProfileClickListener implements View.OnClickListener {
	private final GetUserPlazaContend contend;
	final PlazaListAdapter adapter;

	UserProfileClickListener(final PlazaListAdapter adapter, final GetUserPlazaContend contend) {
		this.adapter = adapter;
		this.contend = contend;
	}

	@Override
	public void onClick(final View view) {
		// The profile fragment gets nickname, signature, userId and faceIcon from the post;
		// keepCache is cleared and an analytics event is logged afterwards.
		final HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("nickname", this.contend.getNickName());
		hashMap.put("signature", this.contend.getSign_name());
		hashMap.put("userId", this.contend.getUid());
		hashMap.put("faceIcon", this.contend.getUser_icon());
		this.adapter.owner.activity.showFragment(new UserProfileFragment(), hashMap);
		this.adapter.owner.keepCache = false;
		MapMobclickAgent.onEvent(this.adapter.owner.activity, "SQUARE", "广场-他人的展示页");
	}
}
