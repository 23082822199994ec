/*
 * Shows a fixed article page in a WebView, with an invite button in the title bar that opens a
 * screen-sized share dialog. The dialog offers two share buttons and a cancel button. Each share
 * button sets isShareToFriendCircle and then calls shareToFriend, which builds an invite link from
 * the stored userId and passes it to wxSendHtml with a bitmap, a title and a description. The
 * title shows the invite count read from preferences when the view is created. onDestroyView
 * destroys the WebView and restores pan mode.
 */
package com.ellaza.rainbowbus.fragments.tools;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomAlertDialog;

import java.util.HashMap;

public class InviteFriendWebFragment extends AbstractFragment implements
		OnClickListener {
	private WebView webView;
	/**
	 * Set to the article address in initViews and then loaded.
	 */
	private String currentUrl = "";
	private HashMap map;
	ProgressBar mProgressBarWeb;

	private CustomAlertDialog inviteDialog;
	private Button btnInviteCancel, btnOK;
	/**
	 * Written just before each shareToFriend call and passed as the last argument of wxSendHtml.
	 */
	private boolean isShareToFriendCircle;
	private Button btnWeixin, btnWeixinCircle;// 微信好友和微信朋友圈
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_webview4love);
		// initViews also builds the dialog, so its buttons have listeners before the title button
		// can open it.
		initViews(view);
		initHeader();
		return view;
	}

	@Override
	public void onDestroyView() {
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroyView();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 设置头部
	 */
	private void initHeader() {
		// Defaults to 0 when the count was never stored, giving "已邀请 0 人".
		int success = mMainActivity.preferences.getInt(
				"inviteSuccessCount", 0);// 邀请人数
		txtTitleCenter.setText("已邀请 " + success + " 人");
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("邀请");
		btnTitleRight.setOnClickListener(this);
	}

	/**
	 * 控件初始化
	 */
	private void initViews(View view) {
		initInviteDialog();
		// Hides the keyboard on entry and resizes the window for it; onDestroyView switches back
		// to pan.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mProgressBarWeb = (ProgressBar) view.findViewById(R.id.progress_webFg);
		webView = (WebView) view.findViewById(R.id.webview_webFg);

		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		currentUrl = "http://mp.weixin.qq.com/s?__biz=WECHAT_BIZ_ID&mid=10000157&idx=4&sn=WECHAT_SIGN#rd";

		settings.setJavaScriptEnabled(true);
		webView.requestFocusFromTouch();
		webView.requestFocus();
		webView.setDownloadListener(new InviteDownloadListener(this));
		webView.setWebChromeClient(new InviteChromeClient(this));
		webView.loadUrl(currentUrl);
	}

	/**
	 * 初始化邀请人dialog
	 */
	private void initInviteDialog() {
		// The dialog is sized to the full screen width and to the screen height minus the status
		// bar, using values held in AppConfig.
		inviteDialog = new CustomAlertDialog(mMainActivity,
				AppConfig.screenWidth, AppConfig.screenHeight
						- AppConfig.statusBarHeight, R.layout.dialog_share_invite,
				R.style.Theme_dialog);
		btnWeixin = (Button) inviteDialog.findViewById(R.id.btn_weixin);
		btnWeixinCircle = (Button) inviteDialog
				.findViewById(R.id.btn_weixin_circle);
		btnInviteCancel = (Button) inviteDialog
				.findViewById(R.id.btn_invite_cancel);
		btnWeixin.setOnClickListener(this);
		btnWeixinCircle.setOnClickListener(this);
		btnInviteCancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_weixin:
			isShareToFriendCircle = false;
			shareToFriend();
			break;

		case R.id.btn_weixin_circle:
			isShareToFriendCircle = true;
			shareToFriend();
			break;

		case R.id.btn_invite_cancel:
			// Only the cancel button dismisses the dialog; the share paths leave it open.
			inviteDialog.dismiss();
			break;
			
		// The title-right button is the only click path that shows the dialog.
		case R.id.btnTitleRight:
			inviteDialog.show();
			break;
		default:
			break;
		}

	}

	public void shareToFriend() {
		// 微信好友和朋友圈
		String userId = mMainActivity.preferences.getString(
				"userId", "");
		// An empty string means the key was never stored, so the user is asked to log in again and
		// nothing is shared.
		if ("".equals(userId)) {
			AppUtils.showToast(mMainActivity, "请重新登录后再试", Toast.LENGTH_SHORT);
		} else {
			// Any exception from decoding the bitmap or sending is printed and swallowed, so a
			// failed share shows no message.
			try {
				// userId is appended to the link as is, with no encoding.
				String titleUrl = "http://invite.example/"
						+ userId;
				 wxSendHtml(
						 BitmapFactory.decodeResource(
						 mMainActivity.getResources(),
						 R.drawable.share_weather_di), titleUrl,
						 "彩虹公交非常好用，你也试试吧，顺便帮我激活VIP",
						"远离雾霾，低碳环保，专业的公交地图软件，强烈推荐！", isShareToFriendCircle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onSuccess(Object o) {
		// Adds nothing to the superclass handling.
		super.onSuccess(o);
	}
}
