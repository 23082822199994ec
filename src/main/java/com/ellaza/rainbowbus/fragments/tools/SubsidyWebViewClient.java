package com.ellaza.rainbowbus.fragments.tools;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the links of the subsidy page in the page itself.
 */
class SubsidyWebViewClient extends WebViewClient {
	final FmSubsidyWebFragment fragment;

	SubsidyWebViewClient(FmSubsidyWebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
