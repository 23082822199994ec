/*
 * Shows the tools menu: a set of rows that each open another screen. bindViews makes this fragment
 * the click listener for every row, and onClick dispatches by view id to favorites, the alarm, a
 * transfer list, or a WebFragment given a map with title and url. onStart schedules a delayed
 * notice request through ToolsHandlerCallback, and onResult2 shows the subtitle on Boolean true.
 */
package com.ellaza.rainbowbus.fragments.extra;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.fragments.alarm.OnFinishListener;
import com.ellaza.rainbowbus.fragments.transfer.TransferListFragment;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

public class ToolsFragment extends BaseFragment implements View.OnClickListener {
	/** 应用推荐 */
	private RelativeLayout alarmButton;
	/** 活动 */
	private RelativeLayout activityButton;
	/** 闹钟 */
	private RelativeLayout specialIntroButton;
	/** 特色介绍 */
	private RelativeLayout departureTimeButton;
	/** 打发时间 */
	private RelativeLayout appRecommendButton;

	/** H5测试 */
	private RelativeLayout h5TestButton;

	/** 收藏 */
	private RelativeLayout collectButton;
	/**
	 * Messages posted here are handled by ToolsHandlerCallback; what 0 triggers the notice
	 * request.
	 */
	protected Handler handler = new Handler(new ToolsHandlerCallback(this));;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(v, R.layout.fragment_tools);
		/**
		 * 显示主界面
		 */
		showPanels();
		/**
		 * tab选中
		 */
		setTabSelected(tabButtonOne);
		/**
		 * 显示通用的TITLE
		 */
		showCommonTitle();
		/**
		 * 绑定各个组件
		 */
		bindViews(v);
		return v;
	}

	/**
	 * Go by the ids in onClick when tracing a row: particular_alarm_btn opens the app
	 * recommendation page, and particular_special_intro_btn opens the alarm.
	 */
	private void bindViews(View v) {
		/**
		 * 收藏
		 */
		collectButton = (RelativeLayout) v.findViewById(R.id.particular_collect_btn);
		/**
		 * 活动
		 */
		activityButton = (RelativeLayout) v.findViewById(R.id.particular_activity_btn);
		/**
		 * 应用推荐
		 */
		alarmButton = (RelativeLayout) v.findViewById(R.id.particular_alarm_btn);
		/**
		 * 闹钟
		 */
		specialIntroButton = (RelativeLayout) v.findViewById(R.id.particular_special_intro_btn);
		/**
		 * 特色介绍
		 */
		departureTimeButton = (RelativeLayout) v.findViewById(R.id.particular_departure_time_btn);
		/**
		 * 打发时间
		 */
		appRecommendButton = (RelativeLayout) v.findViewById(R.id.particular_app_recommend_btn);

		/**
		 * H5测试
		 */
		h5TestButton = (RelativeLayout) v.findViewById(R.id.particular_h5_test_btn);

		collectButton.setOnClickListener(this);
		activityButton.setOnClickListener(this);
		alarmButton.setOnClickListener(this);
		specialIntroButton.setOnClickListener(this);
		departureTimeButton.setOnClickListener(this);
		appRecommendButton.setOnClickListener(this);
		h5TestButton.setOnClickListener(this);
	}

	public void onStart() {
		super.onStart();
		// Each onStart schedules one more request; earlier pending messages are not removed.
		loadUserInfo();
	}

	/**
	 * handlerCallback
	 */
	@Override
	public void onResult2(Object msg) {
		if (msg instanceof Boolean) {
			if ((Boolean) msg) {
				/**
				 * 显示常用公用的TITLE
				 */
				subtitleView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示常用的通用TITLE
	 */
	private void showCommonTitle() {
		backButton.setVisibility(View.GONE);
		titleView.setText("彩虹公交-常用");
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		/**
		 * 过一秒加载
		 */
		scheduleUserInfoLoad();
	}

	/**
	 * 一秒种后加载用户
	 */
	private void scheduleUserInfoLoad() {
		// Delay is 1 * 1000 ms, so the request is sent one second after onStart.
		handler.sendEmptyMessageDelayed(0, 1 * 1000);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// Only the activity, app recommendation and feature introduction rows check the network
		// first; the other rows open their screens straight away.
		switch (v.getId()) {
		/**
		 * 收藏
		 */
		case R.id.particular_collect_btn:
			activity.showFavorites(true);
			MapMobclickAgent.onEvent(activity, "tools", "常用-收藏夹");
			break;
		/**
		 * 活动
		 */
		case R.id.particular_activity_btn:
			if (AppUtils.isNetworkAvailable(getActivity())) {
				HashMap map = new HashMap();
				// ActivityFragment builds its own URL, so the map it gets is empty.
				activity.showFragment(new ActivityFragment(), map);
				MapMobclickAgent.onEvent(activity, "tools", "彩虹活动");
			} else {
				showToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
			}
			break;
		/**
		 * 应用推荐
		 */
		case R.id.particular_alarm_btn:
			if (AppUtils.isNetworkAvailable(getActivity())) {
				HashMap map = new HashMap();
				map.put("title", "应用推荐");
				map.put("url", "http://portal.example/app/rainbowbus");
				// WebFragment calls toString on both title and url, so every map sent to it must
				// hold non-null values for both keys.
				activity.showFragment(new WebFragment(), map);
				MapMobclickAgent.onEvent(activity, "tools", "应用推荐");
			} else {
				showToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
			}
			break;
		/**
		 * 闹钟
		 */
		case R.id.particular_special_intro_btn:
			// The cast to OnFinishListener picks which openAlarm overload is called with null.
			activity.openAlarm((OnFinishListener) null);
			MapMobclickAgent.onEvent(activity, "tools", "常用-闹钟点击");
			break;
		/**
		 * 特色介绍
		 */
		case R.id.particular_departure_time_btn:
			if (AppUtils.isNetworkAvailable(getActivity())) {
				HashMap map = new HashMap();
				map.put("title", "特色介绍");
				map.put("url", "http://portal.example/w/rainbowbus/helper/helper.jsp");
				activity.showFragment(new WebFragment(), map);
				MapMobclickAgent.onEvent(activity, "tools", "常用-特色介绍");
			} else {
				showToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
			}
			break;
		/**
		 * 打发时间
		 */
		case R.id.particular_app_recommend_btn:
			// This row passes null instead of an argument map.
			activity.showFragment(new TransferListFragment(), null);
			MapMobclickAgent.onEvent(activity, "tools", "常用-打发时间");
			break;
		/**
		 * H5测试
		 */
		case R.id.particular_h5_test_btn:
			// Unlike the other web rows, this one has no network check and logs no analytics
			// event.
			HashMap map = new HashMap();
			map.put("title", "H5测试");
			map.put("url", "http://10.10.13.21/h5/index.html");
			activity.showFragment(new WebFragment(), map);
			break;
		default:
			break;
		}

	}

}
