/*
 * Click handler on a post picture that opens the activity's image viewer with the picture URL.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

import java.util.HashMap;

class WebOpenClickListener implements View.OnClickListener {
	private final String url;
	private final GetUserPlazaContend contend;
	final PlazaListAdapter adapter;

	WebOpenClickListener(final PlazaListAdapter adapter, final String url, final GetUserPlazaContend contend) {
		this.adapter = adapter;
		this.url = url;
		this.contend = contend;
	}

	@Override
	public void onClick(final View view) {
		final HashMap hashMap = new HashMap();
		hashMap.put("url", this.url);
		// "from" is "3" for local posts (id "-1") and "1" for server posts; the URL is the big
		// variant built by the adapter.
		if (this.contend.getId().equalsIgnoreCase("-1")) {
			hashMap.put("from", "3");
		}
		else {
			hashMap.put("from", "1");
		}
		this.adapter.owner.activity.openImageViewer(hashMap);
	}
}
