/*
 * Runs a place-picking screen with a search box that takes voice input and a two-page pager. The
 * pages show the current city's saved POI history and the collected stations, and two tab headers
 * switch between them. onCreateView binds views, then attaches listeners, then loads history;
 * listeners and loaders use the views found in the first step. Loaders fill data1 or data2 and,
 * when the list is non-empty, post poi_history or collect_station to the handler. A pressed search
 * button sends a POI request whose results land in data3 and post search. Tab touches, page swipes
 * and switchTitleState keep the page, tab colours and underlines in step.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.MyTimeComparator;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FmPreLocationSet extends AbstractFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener{

	EditText edit_pre_search;
	private ImageView pre_left_line, pre_right_line;
	ListView pre_search_lv;
	ImageButton imageBtn_voice_delete_pre;
	private Button btn_titleLeft_pre;
	PreLocationAdapter myAdapter1, myAdapter2, myAdapter3;
	ImageView hint_search;
	Button search_btn;
	LinearLayout ll_hisoty_collect;
	private ViewPager pre_viewpager;
	/**
	 * The two page views in pager order: history at index 0, collected stations at 1.
	 */
	List list;

	ListView lv1;
	ListView lv2;
	int currentPageIndex = 0;
	// 语音识别
	boolean isVocie = true;
	// 隐藏语音按钮
	ImageView edit_right_line_pre_iv;
	/**
	 * Backing lists: data1 holds history POIs, data2 collected stations, data3 search results.
	 */
	List data1, data2, data3;

	/**
	 * Built only in switchTitleState case 0 and swapped between the two lines in case 1, so case 0
	 * must run before case 1; initViews calls it with 0 to ensure this.
	 */
	private LinearLayout.LayoutParams params1;
	private LinearLayout.LayoutParams params2;
	private Button history_deletel_all;
	private LinearLayout lv_history_foot;
	/**
	 * 标题为历史的控件
	 */
	private TextView pre_no_data_default_title1;
	private LinearLayout pre_page_ll_default1;
	/**
	 * 标题为站点的控件
	 */
	private TextView pre_no_data_default_title2;
	private LinearLayout pre_page_ll_default2;
	
	LinearLayout history_foot_view;
	/**
	 * Message codes posted to handler, one for each list that has new data.
	 */
	static final int poi_history = 0;
	static final int collect_station = 1;
	static final int search = 2;

	ProgressBar search_progress_pre_poi;
	// 语音对话框对象
	BaiduASRDigitalDialog mDialog = null;
	// 语音对话框对象的监听对象
	private DialogRecognitionListener mRecognitionListener = new PreLocationVoiceListener(this);
	/**
	 * Set to false when the search button is pressed; onSuccess takes the same steps for either
	 * value.
	 */
	boolean isSuggestSearch = true;

	private LinearLayout ll_left_title;
	private LinearLayout ll_right_title;

	private void deleleteAllHistoryPoi() {
		// Deletes the stored POIs for the current city, then reloads, so the history page falls
		// back to its empty placeholder.
		ActionDataHelper.deleteOutPoiObjectsByCity(getActivity());
		loadHistory();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragment_pre_location_set_ll = inflater.inflate(R.layout.fragment_pre_location_set, null);
		// initViews must run first: initListener and loadHistory use the views it stores in
		// fields.
		initViews(fragment_pre_location_set_ll);
		initListener();
		initData();
		return fragment_pre_location_set_ll;
	}

	private void initData() {
		loadHistory();
	}

	private void initListener() {
		history_deletel_all.setOnClickListener(this);
		imageBtn_voice_delete_pre.setOnClickListener(this);
		btn_titleLeft_pre.setOnClickListener(this);
		edit_pre_search.addTextChangedListener(new PreLocationTextWatcher(this));
		edit_pre_search.setOnEditorActionListener(new PreLocationEditorActionListener(this));
		search_btn.setOnClickListener(this);

		lv1.setOnItemClickListener(new PreLocationPoiClickListener(this));
		lv2.setOnItemClickListener(new PreLocationStationClickListener(this));
		pre_search_lv.setOnItemClickListener(new PreLocationSearchClickListener(this));

	}

	private void initViews(View vPreLocationSet) {
		
		search_progress_pre_poi = (ProgressBar) vPreLocationSet.findViewById(R.id.search_progress_pre_poi);
		search_btn = (Button) vPreLocationSet.findViewById(R.id.search_btn);
		edit_right_line_pre_iv = (ImageView) vPreLocationSet.findViewById(R.id.edit_right_line_pre_iv);
		pre_left_line = (ImageView) vPreLocationSet.findViewById(R.id.pre_left_line);
		pre_right_line = (ImageView) vPreLocationSet.findViewById(R.id.pre_right_line);
		hint_search = (ImageView) vPreLocationSet.findViewById(R.id.hint_search);
		ll_right_title = (LinearLayout) vPreLocationSet.findViewById(R.id.ll_right_title);
		ll_right_title.setOnTouchListener(this);
		ll_left_title = (LinearLayout) vPreLocationSet.findViewById(R.id.ll_left_title);
		ll_left_title.setOnTouchListener(this);
		ll_hisoty_collect = (LinearLayout) vPreLocationSet.findViewById(R.id.ll_hisoty_collect);
		pre_search_lv = (ListView) vPreLocationSet.findViewById(R.id.pre_search_lv);
		pre_viewpager = (ViewPager) vPreLocationSet.findViewById(R.id.pre_viewpager);
		/**
		 * 获得上面搜索框控件
		 */
		edit_pre_search = (EditText) vPreLocationSet.findViewById(R.id.edit_pre_search);
		// Focus goes to the search box before the keyboard is shown, so typing lands there.
		edit_pre_search.requestFocus();

		showSofInput();
		btn_titleLeft_pre = (Button) vPreLocationSet.findViewById(R.id.btn_titleLeft_pre);
		imageBtn_voice_delete_pre = (ImageButton) vPreLocationSet.findViewById(R.id.imageBtn_voice_delete_pre);
		initOnKeyDownListener();
		/**
		 * -------------------------------------------
		 * 创建并初始化ViewPager中的多个页面
		 * 
		 * -------------------------------------------
		 */
		View pre_location_set_history_page = ViewPager.inflate(getActivity(), R.layout.pre_location_set_history_page, null);
		/**page1页面*****************************************************************************************************************/
		lv1 = (ListView) pre_location_set_history_page.findViewById(R.id.pre_location_set_lv);
		//给历史poi纪录增加HfootView；
		history_foot_view = (LinearLayout) View.inflate(getActivity(), R.layout.history_foot_view, null);
		history_deletel_all = (Button) history_foot_view.findViewById(R.id.history_deletel_all);
		// The delete-all button lives in the footer, which scrolls with the history list's items.
		lv1.addFooterView(history_foot_view);

		/** 获得第一个 ViewPager中无数据时显示的控件 */
		pre_page_ll_default1 = (LinearLayout) pre_location_set_history_page.findViewById(R.id.pre_page_ll_default);
		pre_no_data_default_title1 = (TextView) pre_location_set_history_page.findViewById(R.id.pre_no_data_default_title);
		// Both pages inflate the same layout, so their lists share one resource id; the distinct
		// ids 1 and 2 let shared code tell the history list from the collected-stations list.
		lv1.setId(1);
		/**page2页面*****************************************************************************************************************/
		View pre_location_set_colect_page = ViewPager.inflate(getActivity(), R.layout.pre_location_set_history_page, null);

		/** 获得第二个 ViewPager中无数据时显示的控件 */
		pre_page_ll_default2 = (LinearLayout) pre_location_set_colect_page.findViewById(R.id.pre_page_ll_default);
		pre_no_data_default_title2 = (TextView) pre_location_set_colect_page.findViewById(R.id.pre_no_data_default_title);

		lv2 = (ListView) pre_location_set_colect_page.findViewById(R.id.pre_location_set_lv);
		lv2.setId(2);
		list = new ArrayList();
		list.add(pre_location_set_history_page);
		list.add(pre_location_set_colect_page);

		pre_viewpager.setAdapter(new PreLocationPagerAdapter(this));
		pre_viewpager.setOnPageChangeListener(this);
		pre_viewpager.setCurrentItem(0);
		// Called directly so params1 and params2 exist and the tabs are styled before any page
		// change.
		switchTitleState(0);
	}

	final void loadHistory() {
		// 历史
		List history = ActionDataHelper.loadOutPoiObjects(getActivity(), 1, AppUtils.getCityName(getActivity()));

		// The order shown is whatever MyTimeComparator defines.
		Collections.sort(history, new MyTimeComparator());
		if (data1 != null) {
			data1.clear();
		}
		if (data1 == null) {
			data1 = new ArrayList();
		}
		// A non-null result replaces data1 by reference instead of being copied into it.
		if (history != null) {
			data1 = history;
		}
		/*----------------------------------*/
		
		if (data1.size() == 0) {
			pre_page_ll_default1.setVisibility(View.VISIBLE);
			pre_no_data_default_title1.setText("暂无历史记录");
			lv1.setVisibility(View.GONE);
		} else {
			pre_page_ll_default1.setVisibility(View.GONE);
			lv1.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(poi_history);
		}
		
	}

	final List loadCollectStation() {
		// 站点收藏
		List stations = ActionDataHelper.getCollectedStations(mMainActivity);
		if (data2 != null) {
			data2.clear();
		} else {
			data2 = new ArrayList();
		}

		// Unlike loadHistory, this copies the stations into the existing data2 list, so any
		// reference to data2 sees the new contents.
		data2.addAll(stations);
		/*----------------------------------*/

		List result;
		if (data2.size() == 0) {
			pre_page_ll_default2.setVisibility(View.VISIBLE);
			pre_no_data_default_title2.setText("暂无收藏记录");
			lv2.setVisibility(View.GONE);
			// Callers get null when there are no stations and data2 otherwise, never an empty
			// list.
			result = null;
		} else {
			pre_page_ll_default2.setVisibility(View.GONE);
			lv2.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(collect_station);
			result = data2;
		}
		return result;
	}

	/**
	 * 启动语音
	 */
	private void startSpeechDialog() {
		// The dialog is built once and kept in mDialog; later calls reuse it.
		if (mDialog == null) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			Bundle params = new Bundle();
			// 此处替换为你在百度开发者中心注册的key
			params.putString("open_api_key", "YOUR_API_KEY");
			params.putString("open_secret_key", "YOUR_SECRET_KEY");
			params.putInt("prop", 1);
			params.putInt("BaiduASRDigitalDialog_theme", 16777217);
			mDialog = new BaiduASRDigitalDialog(mMainActivity, params);
			mDialog.setDialogRecognitionListener(mRecognitionListener);
		}
		// 设置语音模式，关闭语义理解
		mDialog.setSpeechMode(0);
		mDialog.getParams().putBoolean("nlu_enable", false);
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_titleLeft_pre: // 返回
				// Back is handled only while the fragment is visible.
				if (isVisible()) {
					onClickListenerBack();
				}
				break;
			case R.id.imageBtn_voice_delete_pre:
				// One button has two roles: with isVocie set it opens voice input, otherwise it
				// clears the search text.
				if (isVocie) {
					startSpeechDialog();
				} else {
					edit_pre_search.setText("");
				}
				break;
			case R.id.history_deletel_all:
				deleleteAllHistoryPoi();
				break;
			case R.id.search_btn:
				// 搜索POI
				isSuggestSearch = false;
				hideKeyBoard(edit_pre_search);
				ActionDataHelper.requestPoiSearch(mMainActivity, requestResultCallback, AppUtils.getCityName(getActivity()),
						"1_12", edit_pre_search.getText().toString());
				
				break;
			default:
				break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The selected page's data is reloaded each time the page is shown, so deletions and new
		// collections appear without recreating the fragment.
		currentPageIndex = position;
		switchTitleState(currentPageIndex);

		// 历史
		if (position == 0) {
			loadHistory();
		} else {
			loadCollectStation();
		}
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		// The progress bar is hidden for every result, even one that is then ignored.
		search_progress_pre_poi.setVisibility(View.GONE);
		// 地址
		if (result != null && ((List) result).size() > 0 && ((List) result).get(0) instanceof OUTPoiObject) {
			if (isSuggestSearch) {
				// 搜索的POI
				ArrayList list1 = (ArrayList) result;
				if (data3 != null) {
					data3.clear();
				} else {
					data3 = new ArrayList();
				}

				if (list1 != null) {
					data3 = list1;
				}

				// Tells the handler that data3 holds new search results.
				handler.sendEmptyMessage(search);
			} else {
				
				
				ArrayList list1 = (ArrayList) result;
				if (data3 != null) {
					data3.clear();
				} else {
					data3 = new ArrayList();
				}

				if (list1 != null) {
					data3 = list1;
				}
				
				handler.sendEmptyMessage(search);
				
			}
		}

	}
	
	/**
	 * A field initializer, so it runs when the fragment is constructed and handler is ready before
	 * onCreateView triggers loadHistory.
	 */
	private Handler handler=new PreLocationHandler(this);
	
	private void switchTitleState(int position) {
		ImageView iv_left = (ImageView) ll_left_title.findViewById(R.id.iv_left_title);
		TextView tv_left = (TextView) ll_left_title.findViewById(R.id.tv_left_title);
		ImageView iv_right = (ImageView) ll_right_title.findViewById(R.id.iv_right);
		TextView tv_right = (TextView) ll_right_title.findViewById(R.id.tv_right_title);
		// Case 0 gives the left tab a 3 dp top line in the active colour and the right tab a 1 dp
		// bottom line; case 1 swaps those layout params and colours. Any other position changes
		// nothing.
		switch (position) {
			case 0:
				// Zero width with weight 1 lets the two lines split the row equally.
				params1 = new LinearLayout.LayoutParams(AppUtils.dpToPx(getActivity(), 0), AppUtils.dpToPx(getActivity(), 3));
				params1.weight = 1;
				params1.gravity = Gravity.TOP;
				pre_left_line.setVisibility(View.VISIBLE);
				pre_left_line.setLayoutParams(params1);
				pre_left_line.setBackgroundColor(getResources().getColor(R.color.pre_collect_line_bg));

				iv_left.setSelected(true);
				tv_left.setTextColor(getResources().getColor(R.color.pre_txt_collect_state));

				params2 = new LinearLayout.LayoutParams(AppUtils.dpToPx(getActivity(), 0), AppUtils.dpToPx(getActivity(), 1));
				params2.weight = 1;
				params2.gravity = Gravity.BOTTOM;
				pre_right_line.setLayoutParams(params2);
				pre_right_line.setVisibility(View.VISIBLE);
				pre_right_line.setBackgroundColor(getResources().getColor(R.color.pre_collect_ver_line_bg));

				iv_right.setSelected(false);
				tv_right.setTextColor(getResources().getColor(R.color.pre_txt_history_state));
				break;
			case 1:
				// 字体变蓝，说明底部的线
				pre_left_line.setLayoutParams(params2);
				pre_left_line.setBackgroundColor(getResources().getColor(R.color.pre_collect_ver_line_bg));
				pre_left_line.setVisibility(View.VISIBLE);

				iv_left.setSelected(false);
				tv_left.setTextColor(getResources().getColor(R.color.pre_txt_history_state));

				// 字体变蓝，说明底部的线
				pre_right_line.setVisibility(View.VISIBLE);
				pre_right_line.setLayoutParams(params1);
				pre_right_line.setBackgroundColor(getResources().getColor(R.color.pre_collect_line_bg));

				iv_right.setSelected(true);
				tv_right.setTextColor(getResources().getColor(R.color.pre_txt_collect_state));
				break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs for every touch event on a tab header, not only taps; each event sets the same page
		// and style again.
		switch (v.getId()) {
			case R.id.ll_left_title:
				// Changing the page also fires onPageSelected, which reloads that page's data.
				pre_viewpager.setCurrentItem(0);
				switchTitleState(0);
				break;
			case R.id.ll_right_title:
				pre_viewpager.setCurrentItem(1);
				switchTitleState(1);
				break;
			default:
				break;
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

}
