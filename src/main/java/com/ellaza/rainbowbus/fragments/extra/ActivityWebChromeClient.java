/*
 * Mirrors page-load progress into the fragment's progress bar and hides the bar once a load
 * reaches 100.
 */
package com.ellaza.rainbowbus.fragments.extra;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ActivityWebChromeClient extends WebChromeClient {
	final ActivityFragment f;

	ActivityWebChromeClient(ActivityFragment f) {
		this.f = f;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Nothing shown here makes the bar visible again, so later navigations show no progress
		// after the first full load.
		if (newProgress == 100) {
			f.progressBar.setVisibility(View.GONE);
		} else {
			f.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
