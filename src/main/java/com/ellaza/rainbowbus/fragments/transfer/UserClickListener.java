/*
 * Opens a UserInfoFragment for the post author at a fixed list position. It copies the nickname,
 * signature, user id and face icon from the adapter's item into a map that it passes to the
 * activity.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.user.UserInfoFragment;

import java.util.HashMap;

class UserClickListener implements View.OnClickListener {
	private final int position;
	final PlazaAdapter adapter;

	UserClickListener(PlazaAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The fragment's pendingStationClick flag is set before the fragment switch.
		adapter.fragment.pendingStationClick = true;
		GetUserPlazaContend gupc = (GetUserPlazaContend) adapter.items.get(position);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("nickname", gupc.getNickName());
		hashMap.put("signature", gupc.getSign_name());
		hashMap.put("userId", gupc.getUid());
		hashMap.put("faceIcon", gupc.getUser_icon());
		adapter.fragment.activity.showFragment(new UserInfoFragment(), hashMap);
	}
}
