/*
 * Hosts a WebView whose title and address come from a HashMap stored under map in the fragment
 * arguments. When the address is empty, it requests city data through CityDataCallback instead of
 * loading a page. The soft-input mode is set to resize and hidden while the view exists, and reset
 * to pan when the view is destroyed.
 */
package com.ellaza.rainbowbus.fragments.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.fragments.AbstractFragment;

import java.util.HashMap;

public class FmSubsidyWebFragment extends AbstractFragment {

	private HashMap mapPramas;
	private String title, url;

	public WebView webView;
	ProgressBar mProgressBarWeb;
	/** When set, subsidy.LocationAwareWebViewClient shows no wait dialog as a page starts. */
	public boolean progressDisabled;

	private void initHeaderView() {
		// Both keys must be in the map, because a missing title or url makes toString throw. url
		// must be set here before initViews decides what to load.
		title = mapPramas.get("title").toString();
		url = mapPramas.get("url").toString();
		txtTitleCenter.setText(title);
	}

	private void initViews(View rootView) {
		mProgressBarWeb = (ProgressBar) rootView
				.findViewById(R.id.pbWebview);
		webView = (WebView) rootView.findViewById(R.id.wb_web);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);

		webView.requestFocusFromTouch();
		webView.requestFocus();
		webView.setDownloadListener(new SubsidyDownloadListener(this));
		webView.setWebChromeClient(new SubsidyChromeClient(this));
		webView.setWebViewClient(new SubsidyWebViewClient(this));
		// TextUtils.isEmpty treats both null and an empty string as empty, so an empty url leads
		// to the city data request.
		if (TextUtils.isEmpty(url)) {
			ActionManager.getInstance().getDataHelper()
					.requestCityData(mMainActivity, new CityDataCallback(this));
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View root = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(root, R.layout.fragment_web);
		// Read before initHeaderView and initViews, since both depend on title and url taken from
		// this map.
		mapPramas = (HashMap) getArguments().get("map");
		// 检测初始化顶部标题栏
		initHeaderView();
		// 初始化views
		initViews(root);
		return root;
	}

	@Override
	public void onDestroyView() {
		// Stops any load in progress and destroys the WebView before the superclass tears down the
		// view.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroyView();
		mMainActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
