package com.ellaza.rainbowbus.fragments.extra;

import com.ellaza.rainbowbus.fragments.tools.BrowserDownloadListener;

class ActivityDownloadListener extends BrowserDownloadListener {
	ActivityDownloadListener(ActivityFragment fragment) {
		super(fragment.getActivity());
	}
}
