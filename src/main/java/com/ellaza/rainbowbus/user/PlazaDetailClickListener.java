/*
 * Click handler on a post's description that opens the post detail screen for server posts and
 * ignores local posts whose id is "-1".
 */
package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

import java.util.HashMap;

class PlazaDetailClickListener implements View.OnClickListener {
	private final GetUserPlazaContend contend;
	private final int position;
	final PlazaListAdapter adapter;

	PlazaDetailClickListener(final PlazaListAdapter adapter, final GetUserPlazaContend contend, final int position) {
		this.adapter = adapter;
		this.contend = contend;
		this.position = position;
	}

	@Override
	public void onClick(final View view) {
		if (!this.contend.getId().equalsIgnoreCase("-1")) {
			this.adapter.owner.selectedIndex = position;
			// The post handed over under the key "gupc" is read from the fragment's content list
			// at this position, not taken from the instance captured at construction.
			final GetUserPlazaContend gupcContend = (GetUserPlazaContend) this.adapter.owner.contentList.get(this.position);
			final HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("gupc", gupcContend);
			this.adapter.owner.activity.showFragment(new PlazaDetailFragment(), hashMap);
			// Once the detail screen is requested, the fragment stores its current praise text and
			// clears keepCache.
			this.adapter.owner.praiseLabel = this.adapter.owner.getPraiseText();
			this.adapter.owner.keepCache = false;
			MapMobclickAgent.onEvent(this.adapter.owner.activity, "SQUARE", "广场详情");
		}
	}
}
