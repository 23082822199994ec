/*
 * Opens another user's showcase page from a plaza row. It copies that item's nickname, signature,
 * uid and icon into a map and pushes a new FmOwnerShowFragment with it through
 * replaceFragmentAddBackStack. It then leaves list mode and logs a SQUARE event.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.user.FmOwnerShowFragment;

import java.util.HashMap;

class OwnerPageClickListener implements View.OnClickListener {
	final PlazaAdapter2 adapter;

	private final int position;


	OwnerPageClickListener(final PlazaAdapter2 adapter, final int position) {
	    this.adapter = adapter;
	    this.position = position;
    }

	@Override
    public void onClick(View v) {
		adapter.fragment.selectedIndex = position;
		final HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("nickname", adapter.fragment.plazaItems.get(position).getNickName());
		dataMap.put("signature", adapter.fragment.plazaItems.get(position).getSign_name());
		// The item's uid travels under the key userId, unlike the other three values, which keep
		// their own names.
		dataMap.put("userId", adapter.fragment.plazaItems.get(position).getUid());
		dataMap.put("faceIcon", adapter.fragment.plazaItems.get(position).getUser_icon());
		adapter.fragment.getMyFragmentManager().replaceFragmentAddBackStack(
				new FmOwnerShowFragment(), dataMap);
		adapter.fragment.inListMode = false;
		MapMobclickAgent.onEvent(adapter.fragment.mMainActivity,"SQUARE","广场-他人的展示页");
	}
}
