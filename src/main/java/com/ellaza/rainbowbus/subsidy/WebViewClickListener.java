/*
 * Opens a time-limited task's web page on the back stack, with the user, task and city appended as
 * query parameters, then logs an analytics event.
 */
package com.ellaza.rainbowbus.subsidy;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.tools.FmWebViewFragment;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

/**
 * 点击打开限时任务网页
 * 
 */
class WebViewClickListener implements OnClickListener {
	final OfferPageFragment fragment;
	private final String title;
	private final String url;
	private final String taskid;
	WebViewClickListener(OfferPageFragment offerPageFragment, String title, String url, String taskid) {
		fragment = offerPageFragment;
		this.title = title;
		this.url = url;
		this.taskid = taskid;
	}

	@Override
	public void onClick(View v) {
		//获取城市，如果定位为空，默认为北京
		String mapCity = TextUtils.isEmpty(AppUtils.getCityName(fragment.mMainActivity)) ? "北京市"
				: AppUtils.getCityName(fragment.mMainActivity);
		HashMap<String, String> map = new HashMap<String, String>();//MAP添加网页的title以及URL
		map.put("title", title);
		// String.valueOf turns a null url into the text null. Values are appended unencoded,
		// giving url?userId=…&orderid=…&naviteType=0&city=…
		map.put("url", (new StringBuilder(String.valueOf(url)))
				.append("?userId=").append(fragment.userId)//获取id号
				.append("&orderid=").append(taskid).append("&naviteType=0")
				.append("&city=").append(mapCity).toString());//城市
		//打开网页页面
		fragment.getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);

		MapMobclickAgent.onEvent(fragment.mMainActivity, "MAIN_SUBSIDY",
				"首页补贴-限时任务");
	}
}
