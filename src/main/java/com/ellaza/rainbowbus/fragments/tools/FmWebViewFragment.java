/*
 * Shows the page named in the "map" argument in a WebView, with DOM storage and JavaScript
 * enabled. Before loading, it appends a token query parameter holding today's date. The keyboard
 * mode is set when the view is created and restored to pan when the view is destroyed, and the
 * WebView is stopped and destroyed at that point.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class FmWebViewFragment extends AbstractFragment{
		private WebView  webView;
		private String title, url;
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
			// Shares the fm_webview4love layout, which provides the progress_webFg and
			// webview_webFg ids looked up below.
			setContentView(view, R.layout.fm_webview4love);
			// The "map" argument must hold non-null "title" and "url" values, as FmToolsFragment
			// supplies; otherwise initHeaderView fails on toString.
			mapPramas=(HashMap) getArguments().get("map");
			initHeaderView();
			initViews(view);
			return view;
		}

		
		@Override
		public void onDestroyView() {
			// Setting the field to null after destroying means a repeated call skips the teardown.
			if (webView != null) {
				webView.stopLoading();
				webView.destroy();
				webView = null;
			}
			super.onDestroyView();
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
			settings.setDomStorageEnabled(true);  
			// The date is formatted in the default time zone, so the token changes at local
			// midnight.
			String dateString=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// Any '?' in the string selects the '&' form. For example, "page?x=1" becomes
			// "page?x=1&token=" plus the date, and "page" becomes "page?token=" plus the date.
			if (url.indexOf("?") != -1) {
				url = url + "&token=" + dateString;
			} else {
				url = url + "?token=" + dateString;
			}
			
			settings.setJavaScriptEnabled(true);
			webView.requestFocusFromTouch();
			webView.requestFocus();
			webView.setDownloadListener(new WebViewDownloadListener(this));
			webView.setWebChromeClient(new WebViewChromeClient(this));
			// url already carries the token here, so title and url no longer match the raw
			// argument after this method.
			webView.loadUrl(url);
			
		}
}
