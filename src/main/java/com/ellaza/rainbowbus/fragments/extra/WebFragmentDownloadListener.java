package com.ellaza.rainbowbus.fragments.extra;

import com.ellaza.rainbowbus.fragments.tools.BrowserDownloadListener;

class WebFragmentDownloadListener extends BrowserDownloadListener {
	WebFragmentDownloadListener(WebFragment fragment) {
		super(fragment.getActivity());
	}
}
