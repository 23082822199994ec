package com.ellaza.rainbowbus.fragments.tools;

class LoveWebChromeClient extends ProgressChromeClient {
	LoveWebChromeClient(FmWebView4loveFragment fragment) {
		super(fragment.mProgressBarWeb);
	}
}
