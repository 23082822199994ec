/*
 * Opens the photo browser for one image URL. The "from" code depends on the row flag: "3" when the
 * flag equals "-1" ignoring case, otherwise "1".
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import java.util.HashMap;

class PhotoBrowseClickListener2 implements View.OnClickListener {
	final PlazaAdapter2 adapter;

	private final String url;
	private final String fromFlag;


	PhotoBrowseClickListener2(final PlazaAdapter2 adapter, final String url,
			final String fromFlag) {
	    this.adapter = adapter;
	    this.url = url;
	    this.fromFlag = fromFlag;
    }

	@Override
    public void onClick(View v) {
		final HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("url", url);
		// fromFlag must not be null, since equalsIgnoreCase is called on it directly.
		if (fromFlag.equalsIgnoreCase("-1")) {
			dataMap.put("from", "3");
        } else {
			dataMap.put("from", "1");
		}
		adapter.fragment.getMyFragmentManager().addFragmentOfPhotoBrowser(dataMap);
	}
}
