/*
 * Opens the plaza detail page for a tapped row. It stores the row position on the fragment, puts
 * the row's GetUserPlazaContend in a map under "gupc" and passes that map to the fragment manager.
 * It then records the praise state, clears saveOnDestroy and logs an analytics event.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

import java.util.HashMap;

/**
 * 
 *
 * @category 点击内容进入广场详情页事件
 */

class DetailClickListener implements android.view.View.OnClickListener {
	final PlazaAdapter adapter;
	private final String plazaId;
	private final int position;

	DetailClickListener(PlazaAdapter adapter, String plazaId,
			int position) {
		this.adapter = adapter;
		this.plazaId = plazaId;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Rows with id "-1" do nothing here; the adapter uses that id for the post kept on the
		// phone.
		if (!plazaId.equalsIgnoreCase("-1")) {
			adapter.fragment.selectedPosition = position;
			GetUserPlazaContend getuserplazacontend = (GetUserPlazaContend) adapter.list
					.get(adapter.fragment.selectedPosition);
			HashMap hashmap = new HashMap();
			hashmap.put("gupc", getuserplazacontend);
			adapter.fragment.getMyFragmentManager().addFragmentOfPlazaDetail(hashmap,
					true);
			// Captured at the moment the detail page is added, after the fragment manager call.
			adapter.fragment.lastPraiseState = adapter.fragment.getPraiseState();
			adapter.fragment.saveOnDestroy = false;
			MapMobclickAgent.onEvent(adapter.fragment.mMainActivity,
					"SQUARE", "\u5E7F\u573A\u8BE6\u60C5");
		}
	}
}
