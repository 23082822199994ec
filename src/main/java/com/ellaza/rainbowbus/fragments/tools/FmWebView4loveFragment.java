/*
 * Shows one web page in a WebView, with the title and url taken from a HashMap stored under the
 * "map" key of the fragment arguments. onCreateView sets the window to a hidden keyboard with
 * resize before building the view. onDestroyView stops and destroys the WebView, then restores pan
 * mode. The page is loaded with an extra User-Agent request header, and download and chrome
 * callbacks go to listener objects that are given this fragment.
 */
package com.ellaza.rainbowbus.fragments.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;

import java.util.HashMap;

public class FmWebView4loveFragment extends AbstractFragment{
		private WebView  webView;
		private String title, url;
		/**
		 * Holds the extra request headers passed to loadUrl; it is rebuilt on each initViews.
		 */
		private HashMap map;
		ProgressBar mProgressBarWeb;
		private HashMap mapPramas;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			mMainActivity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			View view = super.onCreateView(inflater, container, savedInstanceState);
			setContentView(view, R.layout.fm_webview4love);
			// The arguments must contain "map" with non-null "title" and "url" entries; otherwise
			// initHeaderView throws on toString.
			mapPramas=(HashMap) getArguments().get("map");
			initHeaderView();
			initViews(view);
			return view;
		}

		
		@Override
		public void onDestroyView() {
			// Setting the field to null afterwards means a second call skips the teardown instead
			// of touching a destroyed WebView.
			if (webView != null) {
				webView.stopLoading();
				webView.destroy();
				webView = null;
			}
			super.onDestroyView();
			// Runs after super.onDestroyView, so the window returns to pan mode once this screen
			// is gone.
			mMainActivity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}


		@Override
		public void onStart() {
			super.onStart();
		}

		/** 
		 * 设置头部title
		 */
		private void initHeaderView() {
			title=mapPramas.get("title").toString();
			url=mapPramas.get("url").toString();
			txtTitleCenter.setText(title);
		}
		
		/** 
		 * 控件初始化
		 */
		private void initViews(View view) {
			mProgressBarWeb = (ProgressBar) view.findViewById(R.id.progress_webFg);
			webView=(WebView) view.findViewById(R.id.webview_webFg);
			
			WebSettings settings = webView.getSettings();  
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);
			settings.setUseWideViewPort(true);
			map=new HashMap();
			// Sent with the first request only, as an extra HTTP header through loadUrl(url, map).
			map.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.0.2; en-us; Galaxy Nexus Build/ICL53F) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
			settings.setJavaScriptEnabled(true);
			webView.requestFocusFromTouch();
			webView.requestFocus();
			webView.setDownloadListener(new LoveWebDownloadListener(this));
			webView.setWebChromeClient(new LoveWebChromeClient(this));
			// The listeners are set before loading, so the first progress and download callbacks
			// reach them.
			webView.loadUrl(url, map);
		}
}
