package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.action.MyTimeComparator;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.adapter.SearchHistoryAdapter;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.util.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索线路、站点和地点。输入框为空时显示历史和收藏(vp1)，有输入时显示线路、站点、地点的结果(vp2)。
 */
public class FmSearch extends AbstractFragment implements OnClickListener {
	EditText edit_search_ls;// 搜索框
	ImageButton imageBtn_voice_delete_ls;// 语音或删除
	ImageView edit_right_line_iv;
	TextView hint_search;
	Button search_btn;
	private Button btn_search_back;
	LinearLayout history_collect_ll, search_ll;
	ProgressBar search_progress2;
	private ViewPager vp1, vp2;
	private TextView[] titles1, titles2;
	// vp1: 历史(lv1)、收藏(lv2)；vp2: 线路(lv3)、站点(lv4)、地点(lv5)
	ListView lv1, lv2, lv3, lv4, lv5;
	LinearLayout page_ll_default1, page_ll_default2, page_ll_default3, page_ll_default4, page_ll_default5;
	View history_foot_view_search;
	List<View> list1, list2;
	List data1, data2, data3, data4, data5;
	SearchHistoryAdapter searchHistoryAdapter;
	int vp1_currentIndex = 0, vp2_currentIndex = 0;
	boolean isVocie = true;
	boolean isPoiSuggest = false;
	boolean isLineHaveSearch = false, isStationHaveSearch = false, isPOIHaveSearch = false;
	String lastKeyWords = "";
	Handler searchHander = new SearchHandler(this);
	BaiduASRDigitalDialog mDialog = null;
	private DialogRecognitionListener mRecognitionListener = new VoiceResultListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fm_search, null);
		initView(view);
		initData();
		initListener();
		return view;
	}

	private void initView(View view) {
		setToggleView(true);
		btn_search_back = (Button) view.findViewById(R.id.btn_search_back);
		edit_search_ls = (EditText) view.findViewById(R.id.edit_search_ls);
		imageBtn_voice_delete_ls = (ImageButton) view.findViewById(R.id.imageBtn_voice_delete_ls);
		edit_right_line_iv = (ImageView) view.findViewById(R.id.edit_right_line_iv);
		hint_search = (TextView) view.findViewById(R.id.hint_search);
		search_btn = (Button) view.findViewById(R.id.search_btn);
		history_collect_ll = (LinearLayout) view.findViewById(R.id.history_collect_ll);
		search_ll = (LinearLayout) view.findViewById(R.id.search_ll);
		search_progress2 = (ProgressBar) view.findViewById(R.id.search_progress2);
		vp1 = (ViewPager) view.findViewById(R.id.vp1);
		vp2 = (ViewPager) view.findViewById(R.id.vp2);
		titles1 = new TextView[] { (TextView) view.findViewById(R.id.tv_title_history),
				(TextView) view.findViewById(R.id.tv_title_collect) };
		titles2 = new TextView[] { (TextView) view.findViewById(R.id.tv_title_line),
				(TextView) view.findViewById(R.id.tv_title_station),
				(TextView) view.findViewById(R.id.tv_title_poi) };
	}

	private View inflatePage(List<View> pages) {
		View page = View.inflate(getActivity(), R.layout.search_result_listview_item, null);
		pages.add(page);
		return page;
	}

	private void initData() {
		list1 = new ArrayList<View>();
		list2 = new ArrayList<View>();
		View page = inflatePage(list1);
		lv1 = (ListView) page.findViewById(R.id.lv_search_page);
		page_ll_default1 = (LinearLayout) page.findViewById(R.id.page_ll_default);
		// 清空历史记录
		history_foot_view_search = View.inflate(getActivity(), R.layout.history_foot_view, null);
		history_foot_view_search.findViewById(R.id.history_deletel_all).setOnClickListener(new ClearHistoryClickListener(this));
		lv1.addFooterView(history_foot_view_search);
		page = inflatePage(list1);
		lv2 = (ListView) page.findViewById(R.id.lv_search_page);
		page_ll_default2 = (LinearLayout) page.findViewById(R.id.page_ll_default);
		page = inflatePage(list2);
		lv3 = (ListView) page.findViewById(R.id.lv_search_page);
		page_ll_default3 = (LinearLayout) page.findViewById(R.id.page_ll_default);
		page = inflatePage(list2);
		lv4 = (ListView) page.findViewById(R.id.lv_search_page);
		page_ll_default4 = (LinearLayout) page.findViewById(R.id.page_ll_default);
		page = inflatePage(list2);
		lv5 = (ListView) page.findViewById(R.id.lv_search_page);
		page_ll_default5 = (LinearLayout) page.findViewById(R.id.page_ll_default);
		vp1.setAdapter(new ListPagerAdapter(this));
		vp2.setAdapter(new ReparentingPagerAdapter(this));
		history_collect_ll.setVisibility(View.VISIBLE);
		search_ll.setVisibility(View.GONE);
		search_btn.setVisibility(View.GONE);
		switchTitleState1(0);
		switchTitleState2(0);
		searchHander.post(new HistoryLoadRunnable(this));
	}

	private void initListener() {
		btn_search_back.setOnClickListener(this);
		imageBtn_voice_delete_ls.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		for (TextView t : titles1) {
			t.setOnClickListener(this);
		}
		for (TextView t : titles2) {
			t.setOnClickListener(this);
		}
		edit_search_ls.addTextChangedListener(new SearchTextWatcher(this));
		edit_search_ls.setOnEditorActionListener(new SearchEditorActionListener(this));
		vp1.setOnPageChangeListener(new ResultPageChangeListener(this));
		vp2.setOnPageChangeListener(new SearchPageChangeListener(this));
		lv1.setOnItemClickListener(new SearchHistoryItemClickListener(this));
		lv2.setOnItemClickListener(new SearchRouteItemClickListener(this));
		lv3.setOnItemClickListener(new RealtimeLineItemClickListener(this));
		lv4.setOnItemClickListener(new StationItemClickListener(this));
		lv5.setOnItemClickListener(new PoiItemClickListener(this));
		initOnKeyDownListener();
		showKeyBoard(edit_search_ls);
	}

	/**
	 * 当前城市的搜索历史，时间较新的在前
	 */
	final void loadAllHistory() {
		if (data1 == null) {
			data1 = new ArrayList();
		} else {
			data1.clear();
		}
		try {
			QueryBuilder query = ((RainbowApplication) mMainActivity.getApplicationContext())
					.getDbRainbowHelper().getDaoDBSearchHistory().queryBuilder();
			query.where().eq("cityName", AppUtils.getCityName(mMainActivity));
			List history = query.query();
			Collections.sort(history, new MyTimeComparator());
			data1.addAll(history);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		searchHander.sendEmptyMessage(1);
	}

	/**
	 * 收藏的线路在前，收藏的站点在后
	 */
	final void loadLineStationCollect() {
		List lines = ActionDataHelper.getCollectedLines(mMainActivity);
		List stations = ActionDataHelper.getCollectedStations(mMainActivity);
		if (data2 == null) {
			data2 = new ArrayList();
		} else {
			data2.clear();
		}
		if (lines != null) {
			data2.addAll(lines);
		}
		if (stations != null) {
			data2.addAll(stations);
		}
		if (data2.size() == 0) {
			showDefaultTip(page_ll_default2, lv2, "暂无收藏记录");
			return;
		}
		page_ll_default2.setVisibility(View.GONE);
		lv2.setVisibility(View.VISIBLE);
		searchHander.sendEmptyMessage(2);
	}

	final void deleleteAllHistory() {
		ActionDataHelper.deleteSearchHistoryByCity(mMainActivity, AppUtils.getCityName(mMainActivity));
		if (data1 != null) {
			data1.clear();
		}
		searchHander.sendEmptyMessage(1);
	}

	private void showDefaultTip(LinearLayout defaultLayout, ListView lv, String tip) {
		defaultLayout.setVisibility(View.VISIBLE);
		((TextView) defaultLayout.findViewById(R.id.tv_lv_default_tip)).setText(tip);
		lv.setVisibility(View.GONE);
	}

	final void searchRouteByLineName(String lineName, String cityName) {
		ActionDataHelper.requestRouteByLine(mMainActivity, null, cityName, lineName, requestResultCallback, null);
	}

	/**
	 * 选中的地点作为换乘的终点，回到换乘首页
	 */
	final void switchFragmentUpUI(OUTPoiObject outPoiObject) {
		ActionDataHelper.saveOutPoiObject(mMainActivity, outPoiObject, 2);
		mMainActivity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(null, outPoiObject);
		mMainActivity.have_Query_Flag = false;
		onBackPress();
	}

	// 历史、收藏标题
	final void switchTitleState1(int index) {
		switchTitle(titles1, index);
	}

	// 线路、站点、地点标题
	final void switchTitleState2(int index) {
		switchTitle(titles2, index);
	}

	private void switchTitle(TextView[] titles, int index) {
		for (int i = 0; i < titles.length; i++) {
			titles[i].setSelected(i == index);
			titles[i].setTextColor(getResources().getColor(i == index ? R.color.white_color : R.color.main_green_color));
		}
	}

	/**
	 * 开始语音搜索
	 */
	private void startSpeechDialog() {
		if (mDialog == null) {
			Bundle params = new Bundle();
			params.putString("open_api_key", "YOUR_API_KEY");
			params.putString("open_secret_key", "YOUR_SECRET_KEY");
			params.putInt("prop", 1);
			params.putInt("BaiduASRDigitalDialog_theme", 16777217);
			mDialog = new BaiduASRDigitalDialog(mMainActivity, params);
			mDialog.setDialogRecognitionListener(mRecognitionListener);
		}
		mDialog.setSpeechMode(0);
		mDialog.getParams().putBoolean("nlu_enable", false);
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_back:
			hideSoftInput();
			onBackPress();
			break;
		case R.id.imageBtn_voice_delete_ls:
			if (isVocie) {
				startSpeechDialog();
			} else {
				edit_search_ls.setText("");
			}
			break;
		case R.id.search_btn:
			new SearchEditorActionListener(this).onEditorAction(edit_search_ls, EditorInfo.IME_ACTION_SEARCH, null);
			break;
		case R.id.tv_title_history:
			vp1.setCurrentItem(0);
			break;
		case R.id.tv_title_collect:
			vp1.setCurrentItem(1);
			break;
		case R.id.tv_title_line:
			vp2.setCurrentItem(0);
			break;
		case R.id.tv_title_station:
			vp2.setCurrentItem(1);
			break;
		case R.id.tv_title_poi:
			vp2.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 结果按首个元素的类型分到线路、站点、地点页；空结果在当前页显示提示。
	 */
	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		if (search_progress2 != null) {
			search_progress2.setVisibility(View.GONE);
		}
		if (obj instanceof ArrayList) {
			ArrayList result = (ArrayList) obj;
			if (result.size() == 0) {
				switch (vp2_currentIndex) {
				case 0:
					isLineHaveSearch = true;
					showDefaultTip(page_ll_default3, lv3, "搜索无结果");
					break;
				case 1:
					isStationHaveSearch = true;
					showDefaultTip(page_ll_default4, lv4, "搜索无结果");
					break;
				case 2:
					isPOIHaveSearch = !isPoiSuggest;
					showDefaultTip(page_ll_default5, lv5, "搜索无结果");
					break;
				}
				return;
			}
			Object first = result.get(0);
			if (first instanceof OUTLine) {
				data3 = result;
				isLineHaveSearch = true;
				page_ll_default3.setVisibility(View.GONE);
				lv3.setVisibility(View.VISIBLE);
				searchHander.sendEmptyMessage(3);
			} else if (first instanceof OUTStation) {
				data4 = result;
				isStationHaveSearch = true;
				page_ll_default4.setVisibility(View.GONE);
				lv4.setVisibility(View.VISIBLE);
				searchHander.sendEmptyMessage(4);
			} else if (first instanceof OUTPoiObject) {
				data5 = result;
				isPOIHaveSearch = !isPoiSuggest;
				page_ll_default5.setVisibility(View.GONE);
				lv5.setVisibility(View.VISIBLE);
				searchHander.sendEmptyMessage(5);
			}
		} else if (obj instanceof OUTRoute) {
			OUTRoute route = (OUTRoute) obj;
			if (AppUtils.isEmpty(route.getCityName())) {
				route.setCityName(AppUtils.getCityName(mMainActivity));
			}
			ActionDataHelper.saveRoute(mMainActivity, route);
			// A line opened in the real-time page only needs its route saved. That page is opened
			// right after the route is asked for, and a route saved earlier answers before it has
			// replaced this one, so the line detail opens only if this page still shows once the
			// pending fragment changes have run. An answer after the program has closed finds this
			// page no longer added and opens nothing.
			if (isAdded()) {
				mMainActivity.getSupportFragmentManager().executePendingTransactions();
			}
			if (isVisible()) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("mOUTRoute", route);
				mMainActivity.mFragmentManager.addFragmentOfLineDetail(params);
			}
		}
	}

	@Override
	public void onFail(Exception e) {
		if (search_progress2 != null) {
			search_progress2.setVisibility(View.GONE);
		}
		super.onFail(e);
	}
}
