/*
 * Mirrors WebView load progress in FmSubWayFragment's mProgressBarWeb: values below 100 set the
 * bar's progress, and 100 hides it. Nothing here makes the bar visible again.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SubwayWebChromeClient extends WebChromeClient {
	final FmSubWayFragment fragment;

	SubwayWebChromeClient(FmSubWayFragment outer) {
		fragment = outer;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			// 网页加载完成
			fragment.mProgressBarWeb.setVisibility(View.GONE);
		} else {
			// 加载中
			fragment.mProgressBarWeb.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

}
