/*
 * Keeps every link inside the WebView and adds the fragment's header map only to links on the
 * first page's host.
 */
package com.ellaza.rainbowbus.fragments.extra;

import android.net.Uri;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ActivityWebViewClient extends WebViewClient {
	final ActivityFragment f;

	ActivityWebViewClient(ActivityFragment f) {
		this.f = f;
	}

	/**
	 * Returning true after calling loadUrl means the WebView itself never handles the navigation;
	 * each link is reloaded here instead.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (isPortalUrl(view, url)) {
			view.loadUrl(url, f.params);
		} else {
			view.loadUrl(url);
		}
		return true;
	}

	/**
	 * Compares the link's host, ignoring case, with the host of the original URL of history entry
	 * 0. For example, hosts A and a match, while A and B do not.
	 */
	private static boolean isPortalUrl(WebView view, String url) {
		WebBackForwardList history = view.copyBackForwardList();
		// A null link, missing history or empty history counts as not matching, so the link loads
		// without headers.
		if (url == null || history == null || history.getSize() == 0) {
			return false;
		}
		String portalUrl = history.getItemAtIndex(0).getOriginalUrl();
		if (portalUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String portalHost = Uri.parse(portalUrl).getHost();
		return host != null && host.equalsIgnoreCase(portalHost);
	}
}
