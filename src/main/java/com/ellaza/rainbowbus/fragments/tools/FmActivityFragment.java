/*
 * Shows an event web page in a WebView, with a close label on the left of the header and a share
 * button on the right. onCreateView fills the layout, sets up and loads the WebView, sets up the
 * header, then hides the launch layout and records push-notification launches. Share clicks build
 * share text and log an analytics event. onSuccess either sets the share URL or opens a plaza
 * detail page for loaded content. onDestroyView destroys the WebView and puts the window's
 * soft-input mode back to pan.
 */
package com.ellaza.rainbowbus.fragments.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.share.model.ShareContent;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

import java.util.HashMap;

public class FmActivityFragment extends AbstractFragment implements View.OnClickListener {

	private WebView webView;
	/**
	 * Set in initViews before loading and never changed afterwards in this class.
	 */
	private String currentUrl = "";

	ProgressBar mProgressBarWeb;

	/** The page shows the same whoever opened it. */
	public void setFrom(String from) {
	}

	private void initData() {
		txtTitleCenter.setText(R.string.my_rainbow_bus);
	}

	private void initHeader() {
		btnTitleLeft.setBackgroundDrawable(null);
		btnTitleLeft.setText("  关闭");
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("分享");
		btnTitleRight.setOnClickListener(this);
	}

	private void initViews(View v) {
		// Hides the keyboard and resizes the layout while this page is shown; onDestroyView
		// switches back to pan.
		getActivity().getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mProgressBarWeb = (ProgressBar) v.findViewById(R.id.pb_activity_loading);
		webView = (WebView) v.findViewById(R.id.wv_activity);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		currentUrl = "http://mp.weixin.qq.com/mp/appmsg/show?__biz=YOUR_BIZ_ID&appmsgid=10000109&itemidx=1&sign=YOUR_SIGN#wechat_redirect";

		// A stored "activityURL" replaces the built-in default; when the key is absent the null
		// result keeps the default.
		String url = mMainActivity.preferences.getString("activityURL", null);
		if (url != null) {
			currentUrl = url;
		}

		webSettings.setJavaScriptEnabled(true);
		webView.requestFocusFromTouch();
		webView.requestFocus();
		// Each helper gets this fragment so it can call back into it.
		webView.setDownloadListener(new ActivityDownloadListener(this));
		webView.setWebChromeClient(new ActivityChromeClient(this));
		webView.setWebViewClient(new ActivityWebViewClient(this));
		webView.loadUrl(currentUrl);
	}

	private void loader() {

		if (mMainActivity.lunchLayout != null) {
			mMainActivity.hideLunchLayout();
		}

		// 判断是否由推送通知启动
		Intent intent = mMainActivity.getIntent();
		String action = intent.getAction();
		// Only a launch with this action commits "pushOnly" as "true"; nothing here resets it.
		if ("com.ellaza.push.action.NOTIFICATION".equals(action)) {

			mMainActivity.mainEditor.putString("pushOnly", "true");
			mMainActivity.mainEditor.commit();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnTitleRight:
				// When no nickname is stored, the fallback name is used in the share text.
				setUMShare(null, null, "彩虹活动", "在彩虹公交里看到个活动，很不错，我亲自推荐的，可以看看！by "
						+  mMainActivity.preferences.getString("nickname", "某某某"), "http://share.example/flappybird.jsp");
				MapMobclickAgent.onEvent(mMainActivity, "tools", "活动页面分享");
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState);

		setContentView(v, R.layout.fragment_activity);
		// initViews looks up the WebView and progress bar inside v, so it runs after
		// setContentView fills v.
		initViews(v);
		initHeader();
		loader();

		return v;
	}

	@Override
	public void onDestroyView() {

		// The null check makes a repeated call harmless, and clearing the field stops later use of
		// the destroyed view.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroyView();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onStart() {

		super.onStart();
		initData();
	}

	@Override
	public void onSuccess(Object object) {

		// ShareContent results stop here; every other result also reaches the superclass handler.
		if (object instanceof ShareContent) {

			// 设置分享内容
			setShareContentUrl(((ShareContent) object).getUrl());
		} else {
			if (object instanceof GetUserPlazaContend) {

				GetUserPlazaContend gupc = (GetUserPlazaContend) object;
				if (gupc != null) {

					// Passes the content with this fragment's name as where the detail page was
					// opened from.
					HashMap map = new HashMap();
					map.put("gupc", gupc);
					map.put("fromWhere", "FmActivityFragment");
					getMyFragmentManager().addFragmentOfPlazaDetail(map, true);
				}

			}
			super.onSuccess(object);
		}

	}

}
