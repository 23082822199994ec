/*
 * Opens the photo browser for one image by putting the image url and a from value in a map and
 * asking the fragment's manager to add a photo-browser fragment.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import java.util.HashMap;

class PhotoBrowseClickListener implements android.view.View.OnClickListener {
	final PlazaAdapter adapter;
	private final String url;
	private final String source;

	PhotoBrowseClickListener(final PlazaAdapter adapter,
			final String imageUrl, final String source) {
		this.adapter = adapter;
		this.url = imageUrl;
		this.source = source;
	}

	@Override
	public void onClick(final View v) {
		final HashMap params = new HashMap();
		params.put("url", this.url);
		// A source of "-1" sends from = 3 and any other source sends from = 1; source must be
		// non-null.
		if (this.source.equalsIgnoreCase("-1")) {
			params.put("from", "3");
		} else {
			params.put("from", "1");
		}
		// 弹出预览框

		this.adapter.fragment.getMyFragmentManager()
		        .addFragmentOfPhotoBrowser(params);
	}
}
