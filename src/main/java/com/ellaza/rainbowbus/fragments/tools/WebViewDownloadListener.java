package com.ellaza.rainbowbus.fragments.tools;

class WebViewDownloadListener extends BrowserDownloadListener {
	WebViewDownloadListener(FmWebViewFragment fragment) {
		super(fragment.getActivity());
	}
}
