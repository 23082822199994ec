/*
 * Shows a web page in an embedded WebView, with a share button in the title bar. onCreateView adds
 * the layout and calls bindViews, which sets up the WebView, fills the header map of device id and
 * product name, and starts loading. ActivityWebViewClient reads that map and attaches it to later
 * same-host navigations. ActivityWebChromeClient drives the progress bar field. onClick opens a
 * share dialog, and onDestroyView destroys the WebView and resets the soft-input mode.
 */
package com.ellaza.rainbowbus.fragments.extra;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.dialog.ShareDialog;
import com.ellaza.rainbowbus.fragments.BaseFragment;

import java.util.HashMap;

/**
 * 活动页面
 *
 */

public class ActivityFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set to null in onDestroyView, so the WebView is stopped and destroyed at most once.
	 */
	private WebView webView;
	ProgressBar progressBar;
	/**
	 * Passed as extra HTTP headers through WebView.loadUrl(String, Map) by ActivityWebViewClient;
	 * it must be filled before any link is followed.
	 */
	HashMap params;
	private String url = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(v, R.layout.older_fragment_activity);
		/**
		 * 绑定各个组件
		 */
		bindViews(v);
		/**
		 * 显示分享
		 */
		initShareButton();
		return v;
	}

	@SuppressWarnings("deprecation")
	private void bindViews(View v) {
		// The keyboard starts hidden and the window resizes around it; onDestroyView switches back
		// to ADJUST_PAN.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		/**
		 * 进度条
		 */
		progressBar = (ProgressBar) v.findViewById(R.id.init_progress);

		/**
		 * 网页加载 定制
		 */
		webView = (WebView) v.findViewById(R.id.activities_detail_wb);
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);

		String phoneToken = ((TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

		params = new HashMap();
		params.put("phoneToken", phoneToken);
		params.put("production", "rainbowBus");

		// The query value is the current time in milliseconds, so each view creation requests a
		// different URL.
		url = "http://portal.example/w/activity.jsp?token="
				+ System.currentTimeMillis();
		settings.setJavaScriptEnabled(true);// 可用JS
		webView.requestFocusFromTouch();// 支持获取手势焦点
		webView.requestFocus(); // 取得焦点
		webView.setDownloadListener(new ActivityDownloadListener(this));

		webView.setWebViewClient(new ActivityWebViewClient(this));
		webView.setWebChromeClient(new ActivityWebChromeClient(this));
		// This first load sends no extra headers; it becomes history entry 0, which
		// ActivityWebViewClient compares later links against.
		webView.loadUrl(url);
	}

	private void initShareButton() {
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setOnClickListener(this);
		rightImageButton.setImageResource(R.drawable.share);

	}

	public void onStart() {
		super.onStart();
		/**
		 * 显示标题
		 */
		showTitle();

	}

	private void showTitle() {
		titleView.setText(R.string.tools_foot_btn02);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_image_button:
			String title = "我在 "
					+ getActivity().getString(R.string.app_name)
					+ " 里发现一个活动，很给力，分享下~  http://short.example/oh10tZq";

			// The share text is the app name wrapped in a fixed sentence with a short link.
			new ShareDialog().showShareProgressDialog(activity,
					title, 1);
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onDestroyView() {
		// The null check makes a second call a no-op; loading is stopped before destroy is called.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroyView();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
}
