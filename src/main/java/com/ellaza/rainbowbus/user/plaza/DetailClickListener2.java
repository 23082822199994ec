/*
 * Opens the detail view for a plaza item. It selects the row and passes the item to the fragment
 * manager under key "gupc". It then refreshes praiseLabel from queryPraise, leaves list mode and
 * logs a SQUARE event. Rows whose flag equals "-1" (ignoring case) skip all of this.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

import java.util.HashMap;

class DetailClickListener2 implements View.OnClickListener {
	final PlazaAdapter2 adapter;

	private final String flag;
	private final int position;


	DetailClickListener2(final PlazaAdapter2 adapter, final String flag, final int position) {
	    this.adapter = adapter;
	    this.flag = flag;
	    this.position = position;
    }

	@Override
    public void onClick(View v) {
		if (!flag.equalsIgnoreCase("-1")) {
			adapter.fragment.selectedIndex = position;
			final GetUserPlazaContend plazaContent = adapter.fragment.plazaItems
                    .get(adapter.fragment.selectedIndex);
			final HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("gupc", plazaContent);
			adapter.fragment.getMyFragmentManager().addFragmentOfPlazaDetail(dataMap, true);
			// praiseLabel is refreshed after the detail fragment is added, while selectedIndex
			// already points at this row.
			adapter.fragment.praiseLabel = adapter.fragment.queryPraise();
			adapter.fragment.inListMode = false;
			MapMobclickAgent.onEvent(adapter.fragment.mMainActivity,"SQUARE","广场详情");
        }
	}
}
