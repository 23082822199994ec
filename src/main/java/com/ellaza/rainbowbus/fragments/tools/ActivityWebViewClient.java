package com.ellaza.rainbowbus.fragments.tools;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the links of the activity page in the page itself.
 */
class ActivityWebViewClient extends WebViewClient {
	final FmActivityFragment fragment;

	ActivityWebViewClient(FmActivityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
