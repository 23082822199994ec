package com.ellaza.rainbowbus.fragments.tools;

class WebViewChromeClient extends ProgressChromeClient {
	WebViewChromeClient(FmWebViewFragment fragment) {
		super(fragment.mProgressBarWeb);
	}
}
