/*
 * Keeps every link inside the WebView by reloading it there, and adds no extra headers.
 */
package com.ellaza.rainbowbus.fragments.extra;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebFragmentWebViewClient extends WebViewClient {
	final WebFragment f;

	WebFragmentWebViewClient(WebFragment f) {
		this.f = f;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true after loadUrl stops the WebView from handling the link itself.
		return true;
	}
}
