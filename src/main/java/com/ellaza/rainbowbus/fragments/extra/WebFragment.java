/*
 * Shows a titled web page in a WebView, taking its title and url from a HashMap stored under "map"
 * in the fragment arguments. onCreateView sets the soft-input mode, reads the arguments, and calls
 * bindViews, which sets up the WebView and loads the url with a date token.
 * WebFragmentWebChromeClient drives the progress bar, and onDestroyView destroys the WebView and
 * resets the soft-input mode.
 */
package com.ellaza.rainbowbus.fragments.extra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class WebFragment extends BaseFragment {
	private WebView webView;
	ProgressBar progressBar;
	private String url;
	private String title;
	private HashMap params;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before the view is built; onDestroyView sets it back to ADJUST_PAN.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View v = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(v, R.layout.older_fragment_activity);
		// The arguments must hold a HashMap under the key "map", and readArguments needs it to be
		// set first.
		params = (HashMap) getArguments().get("map");
		readArguments();

		bindViews(v);

		return v;
	}

	private void readArguments() {
		// The title bar shows the title after a fixed app prefix.
		title = params.get("title").toString();
		url = params.get("url").toString();
		titleView.setText("彩虹公交-" + title);
	}

	private void bindViews(View v) {

		progressBar = (ProgressBar) v.findViewById(R.id.init_progress);

		webView = (WebView) v.findViewById(R.id.activities_detail_wb);
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);

		// The token is today's date in year-month-day form, so every load on the same day requests
		// the same URL.
		String token = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		url = this.url + "?token=" + token;
		settings.setJavaScriptEnabled(true);// 可用JS
		webView.requestFocusFromTouch();// 支持获取手势焦点

		webView.requestFocus(); // 取得焦点

		// 监听下载动作
		webView.setDownloadListener(new WebFragmentDownloadListener(this));
		// 设置WebViewClient
		webView.setWebViewClient(new WebFragmentWebViewClient(this));
		// 启用webkit内核支持
		webView.setWebChromeClient(new WebFragmentWebChromeClient(this));
		// Loaded without extra headers; later links are also loaded plainly by
		// WebFragmentWebViewClient.
		webView.loadUrl(url);
	}

	public void onStart() {
		super.onStart();

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onDestroyView() {
		// The null check makes repeated calls safe; loading stops before destroy is called.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroyView();
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
}
