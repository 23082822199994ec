/*
 * Click handler for a list picture: it puts the picture URL and a "from" value of "1" into a map
 * and asks the owner fragment's activity to open its image viewer with it.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;

import java.util.HashMap;

class ImageClickListener implements View.OnClickListener { 
	private final String url;
	final OwnerShowAdapter adapter;

	ImageClickListener(OwnerShowAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		HashMap map = new HashMap();
		map.put("url", url);
		map.put("from", "1");
		adapter.owner.activity.openImageViewer(map);
	}
}
