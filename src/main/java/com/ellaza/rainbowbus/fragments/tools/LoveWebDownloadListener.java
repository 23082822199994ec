package com.ellaza.rainbowbus.fragments.tools;

class LoveWebDownloadListener extends BrowserDownloadListener {
	LoveWebDownloadListener(FmWebView4loveFragment fragment) {
		super(fragment.getActivity());
	}
}
