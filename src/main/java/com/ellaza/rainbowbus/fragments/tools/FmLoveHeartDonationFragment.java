/*
 * Shows three donation rows. Each opens FmWebView4loveFragment with a title and url when the
 * network is available, and otherwise shows a network-failure toast. All three log the same
 * analytics event.
 */
package com.ellaza.rainbowbus.fragments.tools;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

public class FmLoveHeartDonationFragment extends AbstractFragment implements
		View.OnClickListener {
	private TextView txtMapDownType;
	private RelativeLayout rlDonationList, rlStartDonation, rlOpenAccounts;

	private void initData() {
	}

	private void initHeaderView() {
		// 检测初始化顶部标题栏
		txtTitleCenter.setText("爱心捐赠");
	}

	/**
	 * Binds the three rows to this fragment's onClick; their ids must match the cases handled in
	 * its switch.
	 */
	private void initViews(View root) {
		rlDonationList = (RelativeLayout) root
				.findViewById(R.id.rlDonationList);
		rlOpenAccounts = (RelativeLayout) root
				.findViewById(R.id.rlOpenAccounts);
		rlStartDonation = (RelativeLayout) root
				.findViewById(R.id.rlStartDonation);
		// 捐款名单和公示
		rlDonationList.setOnClickListener(this);
		// 账目公开
		rlOpenAccounts.setOnClickListener(this);
		// 开始捐赠
		rlStartDonation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch builds its own map with title and url and runs the same network check
		// before opening the web fragment.
		switch (v.getId()) {
		case R.id.rlDonationList:
			if (AppUtils.isNetworkAvailable(getActivity())) {
				HashMap map = new HashMap();
				map.put("title", "捐款名单和公示");
				map.put("url",
						"http://mp.weixin.qq.com/mp/appmsg/show?__biz=WECHAT_BIZ_ID&appmsgid=10000157&itemidx=3&sign=WECHAT_SIGN#wechat_redirect");
				getMyFragmentManager().replaceFragmentAddBackStack(
						new FmWebView4loveFragment(), map);
				MapMobclickAgent.onEvent(mMainActivity, "tools", "常用-特色介绍");
			} else {
				baseToast(getActivity(), "网络连接失败", 0);
			}
			break;

		case R.id.rlOpenAccounts:
			if (AppUtils.isNetworkAvailable(getActivity())) {
				HashMap map = new HashMap();
				map.put("title", "账目公开");
				map.put("url",
						"http://bcs.duapp.com/rainbowbus/hmtl%2FopenAccounts.html");
				getMyFragmentManager().replaceFragmentAddBackStack(
						new FmWebView4loveFragment(), map);
				MapMobclickAgent.onEvent(mMainActivity, "tools", "常用-特色介绍");
			} else {
				baseToast(getActivity(), "网络连接失败", 0);
			}
			break;

		case R.id.rlStartDonation:
			if (AppUtils.isNetworkAvailable(getActivity())) {
				HashMap map = new HashMap();
				// A missing nickname or userId falls back to "". Both go into the reason parameter
				// percent-encoded: nickname abc and userId 42 give reason=abc(42)赠.
				String nicheng = mMainActivity.preferences.getString("nickname", "");
				String userId = mMainActivity.preferences.getString("userId", "");
				String url;
				// Uri.encode keeps characters such as & or spaces in the nickname or id from
				// breaking the query string. A fixed flag parameter follows the reason parameter.
				url = "http://m.alipay.com/personal/payment.htm?userId=ALIPAY_USER_ID&reason="
						+ Uri.encode(nicheng) + "(" + Uri.encode(userId) + ")赠" + "&weChat=true";
				map.put("title", "爱心捐赠");
				map.put("url", url);
				getMyFragmentManager().replaceFragmentAddBackStack(
						new FmWebView4loveFragment(), map);
				MapMobclickAgent.onEvent(mMainActivity, "tools", "常用-特色介绍");
			} else {
				baseToast(getActivity(), "网络连接失败", 0);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		// initViews looks up its three rows in rootView, so it must run after this layout is set.
		setContentView(rootView, R.layout.fragment_lovehart_donation);
		// 检测初始化顶部标题栏
		initHeaderView();
		// 初始化views
		initViews(rootView);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// initData is empty, so onStart adds nothing beyond the superclass.
		initData();
	}

}
