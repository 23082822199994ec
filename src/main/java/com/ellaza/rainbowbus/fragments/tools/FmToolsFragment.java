/*
 * Shows a list of tool rows. Tapping a row opens an activity, pushes a fragment through the shared
 * fragment manager, or opens FmWebViewFragment with a title and url passed in a map. Every row
 * except the H5 test row also records a MapMobclickAgent event. onCreateView builds the footer and
 * header, disables the tools button and sends every row's click to the single onClick switch.
 * onStart re-reads the offline-map state from default shared preferences each time the fragment
 * becomes visible, so the label is refreshed after returning from RsfManageActivity.
 */
package com.ellaza.rainbowbus.fragments.tools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.downloadmap.RsfManageActivity;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmWeiboListFragment;

import com.ellaza.rainbowbus.util.AppUtils;
import java.util.HashMap;

/**
 * 常用过渡页面
 */
public class FmToolsFragment extends AbstractFragment implements OnClickListener {
	/**
	 * Filled only in initData, from the stored "isMapDown" value.
	 */
	private TextView txtMapDownType;//地图下载类型
	private RelativeLayout rlOfflineMapDownload, rlFavorites, rlActivity, rlRecommendation, rlHelper, rlWeibo,rlAlarmClock,rlH5Test;
	
	/**
	 * Built during field initialization, so the Handler is tied to the looper of the thread that
	 * constructs the fragment.
	 */
	protected Handler handler = new Handler(new ToolsHandlerCallback(this));
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The header and row lookups come after this call, because they use views from the layout
		// it places into view.
		setContentView(view, R.layout.fm_tools_layout);
		showMenuFooter();
		// Disables the footer's tools button, since this fragment is the screen that button leads
		// to.
		disableButton(btnTools);
		initHeaderView();
		initViews(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_offline_map_download:
			startActivity(new Intent(mMainActivity, RsfManageActivity.class));
			MapMobclickAgent.onEvent(mMainActivity, "more", "离线地图");
			break;
		case R.id.rl_favorites:
			getMyFragmentManager().addFragmentOfFavorited(true, false);
			MapMobclickAgent.onEvent(mMainActivity, "tools", "常用-收藏夹");
			break;
		case R.id.rl_activity:
			// The network check returns before the fragment is pushed and before the event is
			// logged, so offline taps are not counted.
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			// The activity fragment receives an empty argument map.
			HashMap map = new HashMap();
			getMyFragmentManager().replaceFragmentAddBackStack(new FmActivityFragment(), map);
			MapMobclickAgent.onEvent(mMainActivity, "tools", "彩虹活动");
			break;
		case R.id.rl_recommendation:
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			// FmWebViewFragment reads both "title" and "url" from this map with toString, so each
			// web row must put both keys.
			map = new HashMap();
			map.put("title", "应用推荐");
			map.put("url", "http://portal.example/app/rainbowbus");
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			MapMobclickAgent.onEvent(mMainActivity, "tools", "应用推荐");
			
			break;
		case R.id.rl_alarm_clock:
			getMyFragmentManager().addFragmentOfAlarmManager(null);
			MapMobclickAgent.onEvent(mMainActivity, "tools", "常用-闹钟点击");
			break;
		case R.id.rl_helper:
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			map = new HashMap();
			map.put("title", "特色介绍");
			map.put("url", "http://portal.example/w/rainbowbus/helper/helper.jsp");
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
			MapMobclickAgent.onEvent(mMainActivity, "tools", "常用-特色介绍");
			break;
		case R.id.rl_weibo:
			// The list fragment is pushed with null arguments.
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWeiboListFragment(), null);
			MapMobclickAgent.onEvent(mMainActivity, "tools", "常用-打发时间");
			break;
		case R.id.rl_h5_test:
			// This row has no network check and logs no event, unlike the other web rows.
			HashMap pramas=new HashMap();
			pramas.put("title", "H5测试");
			pramas.put("url","http://10.10.13.21/h5/index.html");
			getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), pramas);
			break;
		default:
			break;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		initData();
	}
	
	/** 
	 * 设置头部title
	 */
	private void initHeaderView() {
		btnTitleLeft.setVisibility(View.GONE);
		txtTitleCenter.setText("彩虹公交-常用");
	}
	/** 
	 * 控件初始化
	 */
	private void initViews(View view) {
		rlOfflineMapDownload=(RelativeLayout) view.findViewById(R.id.rl_offline_map_download);
		rlFavorites=(RelativeLayout) view.findViewById(R.id.rl_favorites);
		rlActivity=(RelativeLayout) view.findViewById(R.id.rl_activity);
		rlRecommendation=(RelativeLayout) view.findViewById(R.id.rl_recommendation);
		rlAlarmClock=(RelativeLayout) view.findViewById(R.id.rl_alarm_clock);
		rlHelper=(RelativeLayout) view.findViewById(R.id.rl_helper);
		rlWeibo=(RelativeLayout) view.findViewById(R.id.rl_weibo);
		rlH5Test=(RelativeLayout) view.findViewById(R.id.rl_h5_test);
		txtMapDownType=(TextView) view.findViewById(R.id.txt_map_down_type);
		rlOfflineMapDownload.setOnClickListener(this);
		rlFavorites.setOnClickListener(this);
		rlActivity.setOnClickListener(this);
		rlRecommendation.setOnClickListener(this);
		rlAlarmClock.setOnClickListener(this);
		rlHelper.setOnClickListener(this);
		rlWeibo.setOnClickListener(this);
		rlH5Test.setOnClickListener(this);
	}
	/** 
	 * 数据初始化
	 */
	private void initData() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(RainbowApplication.getInstance());
		// -1 is returned when the key has never been stored. Only 0, 1 and 2 change the label; any
		// other value leaves the text and color as they were. For example, 1 shows "已下载" in gray,
		// while 0 shows "未下载" in red.
		int mapdown = sharedPreferences.getInt("isMapDown", -1);
		if (mapdown == 0) {
			txtMapDownType.setText("未下载");
			txtMapDownType.setTextColor(Color.RED);
		}else if(mapdown==1){
			txtMapDownType.setText("已下载");
			txtMapDownType.setTextColor(Color.GRAY);
		}else if(mapdown==2){
			txtMapDownType.setText("已全部下载");
			txtMapDownType.setTextColor(Color.GRAY);
		}
		checkNewMessage();
	}
	private void checkNewMessage(){
	}
	@Override
	public void onSuccess(Object o) {
		// Only a Boolean true makes the badge visible. false or any other type leaves it
		// unchanged, so nothing here hides it again.
		if (o instanceof Boolean) {
			boolean showBadge = (Boolean) o;
			if (showBadge) {
				txtNewUserNotification.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
