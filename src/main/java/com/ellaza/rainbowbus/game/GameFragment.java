/*
 * Shows a web game page. It sets the layout and title, and configures a WebView with JavaScript, a
 * plain chrome client and GameWebViewClient for load errors. It then loads a fixed address and
 * destroys the WebView when the fragment's view is torn down.
 */
package com.ellaza.rainbowbus.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;

/**
 * 游戏
 */
public class GameFragment extends AbstractFragment implements View.OnClickListener,
		OnHeaderRefreshListener {

	private WebView webView;
	private String url;

	private void initTitle() {
		txtTitleCenter.setText("趣味游戏");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view comes from AbstractFragment; the WebView lookup below relies on
		// setContentView having put the game layout into it first.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// 为主视图添加子视图
		setContentView(view, R.layout.game_fragment);
		// 设置Title
		initTitle();
		url = "http://gamebox.meiriq.com/home?auth_key=demo";
		webView = (WebView) view.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new GameWebViewClient(this));
		webView.loadUrl(url);

		return view;
	}

	@Override
	public void onDestroyView() {
		// The null check makes a repeat call harmless. Stopping before destroy ends any load in
		// progress, and clearing the field drops the destroyed view.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onHeaderRefresh(UserPullToRefreshView view) {

	}

	@Override
	public void onClick(View v) {

	}

}
