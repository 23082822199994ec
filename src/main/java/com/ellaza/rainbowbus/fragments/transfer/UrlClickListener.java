/*
 * Opens the activity's image viewer for the URL fixed when the row was bound. It passes the URL in
 * a map with a from value of 1.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

import java.util.HashMap;

class UrlClickListener implements View.OnClickListener {
	private final String url;
	final PlazaAdapter adapter;

	UrlClickListener(PlazaAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> tempobj = new HashMap<String, String>();
		tempobj.put("url", url);
		tempobj.put("from", "1");
		adapter.fragment.activity.openImageViewer(tempobj);
	}

}
