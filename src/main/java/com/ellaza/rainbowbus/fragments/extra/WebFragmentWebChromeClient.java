/*
 * Mirrors page-load progress into the WebFragment's progress bar and hides the bar once a load
 * reaches 100.
 */
package com.ellaza.rainbowbus.fragments.extra;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebFragmentWebChromeClient extends WebChromeClient {
	final WebFragment f;

	WebFragmentWebChromeClient(WebFragment f) {
		this.f = f;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Nothing shown here makes the bar visible again after it is hidden.
		if (newProgress == 100) {
			f.progressBar.setVisibility(View.GONE);
		} else {
			f.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
