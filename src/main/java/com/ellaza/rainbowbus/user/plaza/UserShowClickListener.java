/*
 * Opens another user's show page from a row. It records the position and copies the row's
 * nickname, signature, uid and icon into a map for a new FmOwnerShowFragment. It then replaces the
 * current fragment with that one, adding it to the back stack. saveOnDestroy is cleared afterwards
 * and an analytics event is logged.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.user.FmOwnerShowFragment;

import java.util.HashMap;

/**
 * 
 *
 * @category 查看他人展示页面事件
 */

class UserShowClickListener implements android.view.View.OnClickListener {
	final PlazaAdapter adapter;
	private final int position;

	UserShowClickListener(PlazaAdapter adapter,
			 int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.fragment.selectedPosition = position;
		HashMap hashmap = new HashMap();
		hashmap.put("nickname",
				((GetUserPlazaContend) adapter.list.get(position)).getNickName());
		hashmap.put("signature",
				((GetUserPlazaContend) adapter.list.get(position)).getSign_name());
		hashmap.put("userId",
				((GetUserPlazaContend) adapter.list.get(position)).getUid());
		hashmap.put("faceIcon",
				((GetUserPlazaContend) adapter.list.get(position))
						.getUser_icon());
		adapter.fragment.getMyFragmentManager().replaceFragmentAddBackStack(
				new FmOwnerShowFragment(), hashmap);
		// Cleared after the replace call, as DetailClickListener also does when it leaves for the
		// detail page.
		adapter.fragment.saveOnDestroy = false;
		MapMobclickAgent.onEvent(adapter.fragment.mMainActivity,
				"SQUARE", "\u5E7F\u573A-\u4ED6\u4EBA\u7684\u5C55\u793A\u9875");
	}
}
