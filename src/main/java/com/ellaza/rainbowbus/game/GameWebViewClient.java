/*
 * On a page load error, loads a bundled 404 asset page into the same WebView in place of the
 * failing address.
 */
package com.ellaza.rainbowbus.game;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameWebViewClient extends WebViewClient {
	
	final GameFragment fragment;
	
	GameWebViewClient(GameFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		view.loadUrl("file:///android_asset/404.html");
	}
}
