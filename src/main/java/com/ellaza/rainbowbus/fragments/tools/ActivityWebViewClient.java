package com.ellaza.rainbowbus.fragments.tools;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.rainbowbus.fragments.AbstractFragment;

/**
 * Opens the links of the page in the page itself.
 */
class ActivityWebViewClient extends WebViewClient {
	final AbstractFragment fragment;

	ActivityWebViewClient(AbstractFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
