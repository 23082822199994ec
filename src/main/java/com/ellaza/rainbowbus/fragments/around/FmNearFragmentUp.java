/*
 * Shows the bus stations around the user, the lines at the selected station, realtime bus arrival,
 * shortcuts to nearby places, walking routes and station favorites. getNearStationData and
 * onLocationChange request nearby stations. The NearDetailBean reply arrives in onSuccess, is
 * stored, and is handed to mNearHandler and initDetailData. The realtime lookup is a chain of
 * three replies through onSuccess: bus positions, then the line's station list, then distance and
 * time. That chain keeps its place in currentPosition, currentRealtimePosition, lineBeans,
 * sortMaps and currentAnimationImg. onCreateView must find views and create mOutStation before
 * initNewListener runs, because the listener setup reads both.
 */
package com.ellaza.rainbowbus.fragments.around;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.rainbowbus.AbstractHomeFragment;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.TestActivity;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.db.DBRealtimeLine;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.favorite.FavoriteDbService;
import com.ellaza.rainbowbus.fragments.tools.FmActivityFragment;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.HomePageNotice;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean;
import com.ellaza.rainbowbus.jsonobject.NewRealTimeBusDistanceAndTime;
import com.ellaza.rainbowbus.jsonobject.NewRealTimeBusInfo;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.jsonobject.SubwayTransferStations;
import com.ellaza.rainbowbus.ugc.UgcRequester;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.view.MyViewGroup;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the header, drawer and nearby-type buttons, for touches on the station
 * list to collapse the drawer on a vertical swipe, and for location changes that trigger a new
 * nearby-station request.
 */
public class FmNearFragmentUp extends AbstractHomeFragment implements View.OnClickListener,
		View.OnTouchListener, OnLocationChangedListener {
	RelativeLayout title_rl;
	TextView tvDistance;
	ListView near_station_listview;
	ListView detail_listview;
	LinearLayout near_slow_ll;
	private EditText edit;
	private LinearLayout near_station_fill_ll;

	/** 附近公交站点数据 */
	NearDetailBean nearDetailBean;
	private Button btnGo;
	private ImageButton btnWc;
	private ImageButton btnATM;
	private ImageButton btnHospital;
	private ImageButton btnRainbow;
	LinearLayout near_navigation_bottom_ll;
	/**
	 * Pending selection: setSelect stores select and isSelect when the station list view does not
	 * exist yet, and initNewListener applies them later.
	 */
	private boolean isSelect;
	private int select;
	/**
	 * Holds 86dp converted to pixels, set in initNewData.
	 */
	private int wid;
	private ImageButton imgNotice;

	private HomePageNotice homePageNotice;
	private UgcRequester ugcService;
	MyViewGroup myViewGroup;
	private ImageView img_blue_walk;
	private ImageView img_live_action;
	private TextView text_live_action;
	private TextView text_map;

	StationAdapter mMyStationAdapter;
	/** 判断点击的站点是否被收藏 */
	OUTStation mOutStation;
	private SharedPreferences sharePreSharedPreferences;
	/**
	 * Message codes for mNearHandler. NEAR_STATION is posted when station data is available, and
	 * NEAR_DETAIL after initDetailData has parsed the line beans.
	 */
	static final int NEAR_STATION = 0;
	static final int NEAR_DETAIL = 1;
	private UserRequests userService;
	private SubwayTransferStations subwayTransferStations;
	private FavoriteDbService favoriteService;
	private HttpGetRequest httpGet;
	private Object object;
	private Location mLocation;
	/** 手指按下时的坐标，用于判断滑动方向 */
	private int downX;
	/**
	 * Paired with downX; both are written on ACTION_DOWN and compared against later ACTION_MOVE
	 * positions in onTouch.
	 */
	private int downY;
	private LinearLayout ll_listView_station;

	ListView listView_station;

	ListView listView_line;

	TextView text_drawer_station;
	ImageView img_collect;
	ImageView img_nearest;
	TextView text_drawer_distance;
	String stationName;
	String stationDistance;
	/**
	 * Number of comma-separated route entries at the selected station.
	 */
	int stationCount;
	/**
	 * Index of the highlighted station; onResume sets it to 9999 so that no real index matches
	 * until setSelect or initNewListener assigns one.
	 */
	int selectPosition;

	/**
	 * Private preferences file "sp_station"; the favorite toggle reads removed-station records
	 * from it and appends them to "del_station".
	 */
	private SharedPreferences sp_station;
	/**
	 * Seven background drawables that fillViews cycles through by index modulo 7.
	 */
	static final int[] colors_unselector = new int[] { R.drawable.near_station_selector_1,
			R.drawable.near_station_selector_2, R.drawable.near_station_selector_3, R.drawable.near_station_selector_4, R.drawable.near_station_selector_5, R.drawable.near_station_selector_6,
			R.drawable.near_station_selector_7 };
	LineAdapter myNewLineAdapter;
	NewStationAdapter myNewStationAdapter;

	/** 周边类型名称与POI类型编码的对应关系 */
	private HashMap mHt_NearbyType = new HashMap();
	/**
	 * Created lazily by initBeans and then reused for every later realtime-line lookup.
	 */
	DetailAdapter2 mDetailAdapter;

	private Dao dao = null;
	/**
	 * Index of the selected station, used both in nearDetailBean.stations.station and in sortMaps;
	 * it must stay in range for both.
	 */
	int currentPosition = 0;
	/**
	 * Index into lineBeans of the line whose realtime request is in progress; the distance reply
	 * writes its result back to that bean.
	 */
	int currentRealtimePosition;

	int lastClickPostition = 0;
	/**
	 * Station names of the route in route order, rebuilt from each OUTRoute reply in the realtime
	 * chain.
	 */
	private ArrayList allStationName = new ArrayList(); // 所有站点名

	private ArrayList realtimeStationName = new ArrayList(); // 实时公交的下一站站名
	private ArrayList realtimeInfoList; // 获取的实时公交信息列表
	private ArrayList dataList;
	private int nearestBus = -1; // 最近车辆在实时信息列表中的索引

	/**
	 * Station records keyed by "stationname" and "routeNames", indexed by currentPosition; sort()
	 * orders them by ascending "double1".
	 */
	HashMap[] sortMaps;

	private List passLines;
	List lineBeans;

	/**
	 * Refresh icon of the realtime request in progress. While its animation is set, an OUTRoute
	 * reply is treated as part of the realtime chain. Each end of the chain clears the animation.
	 */
	ImageView currentAnimationImg;

	ImageView currentImgRefresh;

	boolean isShrink;
	boolean myShrink;

	private Handler mNearHandler = new NearHandler3(this);
	
	/**
	 * The HomePageNotice reply comes back through onSuccess, which decides whether the title tip
	 * badge is shown.
	 */
	private void checkNetNotice() {
		ActionDataHelper.requestHomeNotice(mMainActivity,
				asyncHttpPost, requestResultCallback);
	}

	/**
	 * Records the current city as an analytics event, but skips the placeholder text shown while
	 * the city is still being located.
	 */
	private void cityAnalytics() {
		String cityName = AppUtils.getCityName(getActivity());
		if (!"定位城市中".equals(cityName)) {
			MapMobclickAgent.onEvent(getActivity(), "CITYSET", cityName);
		}
	}

	/**
	 * Adds ten filler rows below the station list, with backgrounds from colors_unselector by i %
	 * 7: rows 0–6 use drawables 0–6, and rows 7, 8 and 9 wrap to 0, 1 and 2.
	 */
	private void fillViews() {
		for (int i = 0; i < 10; i++) {
			View inflate = View.inflate(getActivity(), R.layout.fill_view, null);
			int index = i % 7;
			inflate.setBackgroundResource(colors_unselector[index]);
			near_station_fill_ll.addView(inflate);
		}
	}

	/**
	 * Walks the route's stations in order, up to and including the user's station. For each
	 * station it scans the buses' next stops and keeps the last matching bus index. Example: route
	 * A,B,C,D, user at C, next stops [B,D]. B matches bus 0, C ends the walk, so nearestBus is 0.
	 * If the user is at A, nothing matches, nearestBus stays -1, and "no vehicle" is shown. If the
	 * station is missing from the route, the whole route is scanned.
	 */
	private void getNearestRealtimInfo(String stationName1,
			List allStationName2, List realtimeStationName2) {
		List nearestStationname = new ArrayList();
		nearestBus = -1;
		for (int i = 0; i < allStationName2.size(); i++) {
			for (int j = 0; j < realtimeStationName2.size(); j++) {
				if (allStationName2.get(i).equals(realtimeStationName2.get(j))) {
					nearestBus = j;
				}
			}
			if (stationName1.equals(allStationName2.get(i))) {
				break;
			}
		}
		if (realtimeInfoList != null) {
			if (nearestBus != -1) {
				// Any failure while building the request, such as a missing "realLonlat" key or a
				// bad index, produces the same "no vehicle" toast and stops the refresh animation.
				try {
					getRealbusTimeAndDistance(AppUtils.getCityName(getActivity()), ((LineBean2) lineBeans.get(currentRealtimePosition)).fullName, sortMaps[currentPosition].get("stationname").toString(), ((Map) realtimeInfoList.get(nearestBus)).get("realLonlat").toString());
				} catch (Exception e) {
					AppUtils.showToast(getActivity(), "暂无车辆", Toast.LENGTH_LONG);
					currentAnimationImg.clearAnimation();
				}
			} else {
				AppUtils.showToast(getActivity(), "暂无车辆", Toast.LENGTH_LONG);
				currentAnimationImg.clearAnimation();
			}
		}
	}
	
	/**
	 * Sends the city, line, user station and chosen bus position; the
	 * NewRealTimeBusDistanceAndTime reply is written into the pending line bean by onSuccess.
	 */
	private void getRealbusTimeAndDistance(String cityName, String lineName,
			String currentStation, String busLocation) {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new KeyValuePair("cityName", cityName));
		nameValuePairs.add(new KeyValuePair("lineName", lineName));
		nameValuePairs.add(new KeyValuePair("currentStation", currentStation));
		nameValuePairs.add(new KeyValuePair("busLocation", busLocation));
		UserRequests.requestRealTimeBusDistance(getActivity(),
				requestResultCallback, httpGet, nameValuePairs);
	}

	
	/**
	 * Builds lineBeans for the station at sortMaps[currentPosition2]. Each entry of the form
	 * "name(info)" splits at the first "(" and the last ")": "K1(North-South)" becomes lineName
	 * "K1" and lineInfo "North-South". An entry without "(" makes substring throw, and the outer
	 * catch ends the loop, leaving only the beans built so far.
	 */
	final void initBeans(int currentPosition2) {
		try {
			String routeNames = sortMaps[currentPosition2].get("routeNames").toString();
			String[] split = routeNames.split(",");
			if (split != null && split.length > 0) {
				lineBeans = new ArrayList();
				if (dao == null) {
					DBRainbowHelper dh = new DBRainbowHelper(mMainActivity);
					dao = dh.getDaoDBRealtimeLine();
				}
				for (String string : split) {
					LineBean2 lineBean = new LineBean2(this);
					String b = string.substring(0, string.indexOf("("));
					String c = string.substring(string.indexOf("(") + 1, string.lastIndexOf(")"));
					lineBean.lineName = b;
					lineBean.lineInfo = c;
					lineBean.fullName = string;
					try {
						QueryBuilder qb = dao.queryBuilder();
						// The pattern has no wildcards, so it narrows rows to the full line name;
						// the check below also requires exactly one row whose matchName equals the
						// entry exactly before marking realtime support.
						qb.where().like("matchName", string);
						List lines = dao.query(qb.prepare());
						if (lines.size() == 1 && string.equals(((DBRealtimeLine)lines.get(0)).getMatchName())) {
							lineBean.hasRealtime = true;
						}else {
							lineBean.hasRealtime = false;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					lineBeans.add(lineBean);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the older station and detail lists and the search field's focus handling to helper
	 * listeners that hold this fragment.
	 */
	private void initClickEvent() {
		detail_listview.setOnItemClickListener(new DetailItemClickListener2(this));
		near_station_listview.setOnItemClickListener(new StationItemClickListener3(this));
		edit.setOnFocusChangeListener(new EditFocusListener2(this));
	}

	/**
	 * Assigns sharePreSharedPreferences, which onLocationChange later reads for the last location
	 * and city, and then loads stations and the notice.
	 */
	private void initData() {
		sharePreSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mMainActivity);
		if (ugcService == null) {
			ugcService = new UgcRequester();
		}
		setCurrentCityName();
		getNearStationData();
		checkNetNotice();
	}

	/**
	 * 解析附近公交站点详情数据
	 * 
	 * @param index
	 *            站点在附近站点列表中的索引
	 */
	final void initDetailData(int index) {
		if (nearDetailBean == null || nearDetailBean.stations == null
				|| nearDetailBean.stations.station == null
				|| nearDetailBean.stations.station.length <= 0) {
			return;
		}
		try {
			String routeNames = nearDetailBean.stations.station[index].routeNames;
			String[] split = routeNames.split(",");
			if (split != null && split.length > 0) {
				lineBeans = new ArrayList();
				for (String string : split) {
					LineBean2 lineBean = new LineBean2(this);
					String b = string.substring(0, string.indexOf("("));
					String c = string.substring(string.indexOf("(") + 1, string.lastIndexOf(")"));
					lineBean.lineName = b;
					lineBean.lineInfo = c;
					lineBean.fullName = string;
					lineBeans.add(lineBean);
				}
			}
			mNearHandler.sendEmptyMessage(NEAR_DETAIL);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the location icon and notice button and routes title-center, notice and right-tool
	 * clicks to onClick.
	 */
	private void initHeaderView() {
		near_station_location_iv.setVisibility(View.VISIBLE);
		rlImgBtnTitleLeftNotice.setVisibility(View.VISIBLE);
		btnTitleLeft.setVisibility(View.GONE);
		txtTitleCenter.setOnClickListener(this);
		rlImgBtnTitleLeftNotice.setOnClickListener(this);
		imgBtnTitleRight.setVisibility(View.VISIBLE);
		imgBtnTitleRight.setImageResource(R.drawable.activity_tool_bg);
		imgBtnTitleRight.setOnClickListener(this);
	}

	private void initLineStationBackDisplay() {
	}

	private void initListener() {
	}

	/**
	 * 初始化周边类型编码
	 */
	private void initNearbyType() {
		mHt_NearbyType.clear();
		mHt_NearbyType.put("附近线路", "");
		mHt_NearbyType.put("附近站点", "");
		mHt_NearbyType.put("餐饮服务", "110,120,130");
		mHt_NearbyType.put("周边酒店", "300");
		mHt_NearbyType.put("周边商场", "520,580,5B0");
		mHt_NearbyType.put("周边景点", "900");
		mHt_NearbyType.put("电影院", "250");
		mHt_NearbyType.put("KTV", "221");
		mHt_NearbyType.put("周边银行", "811,812,813,814,815,816,817,818,819,820");
		mHt_NearbyType.put("周边厕所", "H70");
		mHt_NearbyType.put("附近医院", "D50,D60,D70,DA0,DD0");
		mHt_NearbyType.put("附近药店", "D30");
	}

	/**
	 * Must run before initNewListener and setSelect, which read mOutStation. It also attaches
	 * LineTouchListener to the line list.
	 */
	private void initNewData() {
		getNearStationData();
		wid = AppUtils.dpToPx(getActivity(), 86.0F);
		listView_station.setVerticalScrollBarEnabled(false);
		listView_line.setVerticalScrollBarEnabled(false);
		listView_line.setOnTouchListener(new LineTouchListener(this, getActivity()));
		mOutStation = new OUTStation();
		sp_station = mMainActivity.getSharedPreferences("sp_station", Context.MODE_PRIVATE);
	}

	/**
	 * Shows the notice button, search box and map button in the title bar; initNewListener
	 * attaches their click handling.
	 */
	private void initNewHeaderView() {
		relativeLayoutTitleRoot.setVisibility(View.VISIBLE);
		btnTitleLeft.setVisibility(View.GONE);
		rlImgBtnTitleLeftNotice.setVisibility(View.VISIBLE);
		txtTitleCenter.setVisibility(View.GONE);
		rlSearch.setVisibility(View.VISIBLE);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("地图");
	}

	/**
	 * When offline, the station and line list listeners are not attached, and only the buttons
	 * below are wired. When online, a pending selection from setSelect is applied to the drawer;
	 * the stored distance "123.45" is shown as "123米".
	 */
	private void initNewListener() {
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			this.baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
		} else {
			listView_station.setOnTouchListener(this);
			listView_station
					.setOnItemClickListener(new StationClickListener(this));
			listView_line.setOnItemClickListener(new LineClickListener(this));
			if (isSelect == true && listView_station != null) {
				if (mOutStation != null) {
					mOutStation.setStationName(nearDetailBean.stations.station[select].name);
				}
				if (ActionDataHelper.isFavoriteStation(mMainActivity, mOutStation)) {
					img_collect.setImageResource(R.drawable.hasfavourite);
				} else {
					img_collect.setImageResource(R.drawable.notfavourite);
				}
				currentPosition = select;
				stationName = nearDetailBean.stations.station[select].name;
				stationDistance = nearDetailBean.stations.station[select].distance;
				stationCount = nearDetailBean.stations.station[select].routeNames.split(",").length;
				text_drawer_distance.setText((stationDistance.split("\\."))[0] + "米");
				text_drawer_station.setText(stationName);
				initBeans(select);
				listView_line.setClickable(true);
				listView_line.setEnabled(true);
				selectPosition = select;
				listView_station.setSelection(select);
				listView_station.smoothScrollToPosition(select);
			}
		}
		img_blue_walk.setOnClickListener(this);
		text_live_action.setOnClickListener(this);
		img_live_action.setOnClickListener(this);
		rlImgBtnTitleLeftNotice.setOnClickListener(this);
		img_collect.setOnClickListener(this);
		rlSearch.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
	}

	/**
	 * The drawer starts collapsed; setSelect expands it and a vertical swipe in onTouch collapses
	 * it again.
	 */
	private void initNewViews(View layout) {
		listView_station = (ListView) layout.findViewById(R.id.listView_near);
		listView_line = (ListView) layout.findViewById(R.id.listView_line);
		ll_listView_station = (LinearLayout) layout
				.findViewById(R.id.ll_listView_station);
		text_drawer_distance = (TextView) layout
				.findViewById(R.id.textView_distance);
		text_drawer_station = (TextView) layout
				.findViewById(R.id.text_drawer_station);
		img_nearest = (ImageView) layout.findViewById(R.id.img_nearest);
		img_blue_walk = (ImageView) layout.findViewById(R.id.img_blue_walk);
		img_collect = (ImageView) layout.findViewById(R.id.img_collect);
		text_live_action = (TextView) layout.findViewById(R.id.text_live_action);
		img_live_action = (ImageView) layout.findViewById(R.id.img_live_action);
		txtTitleRightNoticeTips = (TextView) layout.findViewById(R.id.txtTitleRightNoticeTips);
		myViewGroup = (MyViewGroup) layout.findViewById(R.id.myViewGroup);
		myViewGroup.collapse();
	}

	/**
	 * The search field gets a null input type so touching it opens no keyboard. The title row and
	 * bottom bar stay invisible until getNearStationData reveals them while waiting for a
	 * location.
	 */
	private void initViews(View layout) {
		near_slow_ll = (LinearLayout) layout.findViewById(R.id.near_slow_ll);
		edit = (EditText) layout.findViewById(R.id.edit);
		edit.setInputType(InputType.TYPE_NULL);
		// 站点下面填充用的
		near_station_fill_ll = (LinearLayout) layout
				.findViewById(R.id.near_station_fill_ll);
		near_station_listview = (ListView) layout.findViewById(R.id.near_station_listview);
		title_rl = (RelativeLayout) layout.findViewById(R.id.title_rl);
		title_rl.setVisibility(View.INVISIBLE);
		tvDistance = (TextView) layout.findViewById(R.id.tvDistance);
		btnGo = (Button) layout.findViewById(R.id.btnGo);
		btnGo.setOnClickListener(this);
		near_navigation_bottom_ll = (LinearLayout) layout.findViewById(R.id.near_navigation_bottom_ll);
		near_navigation_bottom_ll.setVisibility(View.INVISIBLE);
		btnWc = (ImageButton) layout.findViewById(R.id.btnWc);
		btnWc.setOnClickListener(this);
		btnATM = (ImageButton) layout.findViewById(R.id.btnATM);
		btnATM.setOnClickListener(this);
		btnHospital = (ImageButton) layout.findViewById(R.id.btnHospital);
		btnHospital.setOnClickListener(this);
		btnRainbow = (ImageButton) layout.findViewById(R.id.btnRainbow);
		btnRainbow.setOnClickListener(this);
		detail_listview = (ListView) layout.findViewById(R.id.detail_listview);
		initnBottomNavigation();
		initClickEvent();
	}

	/**
	 * 底部导航控製
	 */
	private void initnBottomNavigation() {
		if (!mMainActivity.dialogFlag) {
			btnWc.setImageResource(R.drawable.nearby_ycht);
			btnATM.setImageResource(R.drawable.nearby_movie);
			btnHospital.setImageResource(R.drawable.nearby_ycl);
			btnRainbow.setImageResource(R.drawable.nearby_vakliu);
			MapMobclickAgent.onEvent(mMainActivity, "near_station",
					"周边类型_约会点击");
		}
	}

	/**
	 * Passes the coordinates as strings. FLAG_ACTIVITY_NEW_TASK is set because the activity is
	 * started from the application context rather than an activity.
	 */
	private void jumpOutdoorPage(double lng, double la, String stationName) {
		Intent intent = new Intent(getActivity(), TestActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle mBundle = new Bundle();
		mBundle.putString("mLongitude", lng + "");
		mBundle.putString("mLatitude", la + "");
		mBundle.putString("title", stationName);
		intent.putExtras(mBundle);
		getActivity().getApplicationContext().startActivity(intent);

	}

	/**
	 * 初始化服务
	 */
	private void loader() {
		userService = new UserRequests();
		favoriteService = new FavoriteDbService();
		object = null;
		cityAnalytics(); // 统计当前城市
	}

	/**
	 * Shows a toast only when there is no network, so a click that lacks data while online gives
	 * no feedback.
	 */
	final void myToast() {
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "人家需要联网嘛~~", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Starts the realtime chain; the NewRealTimeBusInfo reply is handled at the end of onSuccess.
	 */
	final void refreshRealTimeBusInfo(String cityName, String lineName) {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new KeyValuePair("cityName", cityName));
		nameValuePairs.add(new KeyValuePair("lineName", lineName));
		UserRequests.requestBusLocation(getActivity(), requestResultCallback, httpGet, nameValuePairs);
	}

	private void requestNearData() {
		if (mMainActivity.getCurrentLocation() == null) {
			Toast.makeText(getActivity(), "当前人家需要联网嘛~~", Toast.LENGTH_SHORT)
					.show();
			return;
		}
	}

	/**
	 * The OUTRoute reply opens the line detail page, unless a realtime animation is running, in
	 * which case the realtime branch of onSuccess consumes it.
	 */
	final void searchRouteByLineName(String lineName, String selectCity) {
		ActionDataHelper.requestRouteByLine(mMainActivity, asyncHttpPost, selectCity, lineName, requestResultCallback, subwayTransferStations);
	}

	private void setCurrentCityName() {
		txtTitleCenter.setText(AppUtils.getCityName(mMainActivity));
	}

	public NearDetailBean getData() {
		return nearDetailBean;
	}

	/** 获取附近公交站数据 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void getNearStationData() {
		try {
			Location mLocation = mMainActivity.getCurrentLocation();
			if (mLocation != null
					&& mLocation.getExtras().getString("city")
							.equals(AppUtils.getCityName(mMainActivity))) {
				mMainActivity.mainEditor.putBoolean(
						"nearFlag", true).commit();
			}
			setCurrentCityName();
			if (nearDetailBean == null) {
				if (AppUtils.isNetworkAvailable(mMainActivity) && mMainActivity.getCurrentLocation() != null) {
					if (mMainActivity.preferences.getBoolean(
							"FmNearFragmentIsFirstLoading", true)) {
						showProgressDialog(R.string.dialog_title_get_station,
								R.string.dialog_content_waiting);
						mMainActivity
								.preferences
								.edit()
								.putBoolean(
										"FmNearFragmentIsFirstLoading",
										false).commit();
					}
					ActionManager.getInstance().getNearStationAction().requestNearStations(getActivity(),
							requestResultCallback, mMainActivity.getCurrentLocation().getLongitude() + ","
									+ mMainActivity.getCurrentLocation().getLatitude(), 0L);
				} else if (AppUtils.isNetworkAvailable(mMainActivity)) {
					fillViews();
					title_rl.setVisibility(View.VISIBLE);
					near_navigation_bottom_ll.setVisibility(View.VISIBLE);
					showProgressDialog(R.string.dialog_title_get_station, R.string.dialog_content_waiting);
					AppUtils.showToast(mMainActivity, "定位中...", Toast.LENGTH_SHORT);
				} else {
					near_slow_ll.setVisibility(View.GONE);
					AppUtils.showToast(mMainActivity, "人家需要联网嘛~~", Toast.LENGTH_SHORT);
				}
			} else if (nearDetailBean != null) {
				// Filler rows are added only when the container is empty, so repeated calls do not
				// stack them.
				if (near_station_fill_ll != null && near_station_fill_ll.getChildCount() <= 0) {
					fillViews();
				}
				mNearHandler.sendEmptyMessage(NEAR_STATION);
				initDetailData(0);
			} else if (!AppUtils.isNetworkAvailable(mMainActivity)) {
				near_slow_ll.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "人家需要联网嘛~~", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPress() {
		super.onBackPress();
	}

	@Override
	public void onClick(View v) {
		// Resolves the selected station and its coordinates once, before the switch; a failure
		// leaves both null, and each case checks the one it needs.
		NearDetailBean.Station stations = null;
		Point currentLocationPoint = null;
		try {
			if (nearDetailBean != null) {
				stations = nearDetailBean.stations.station[currentPosition];
				currentLocationPoint = AppUtils.parsePoint(stations.stationLonlat);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (v.getId()) {
		case R.id.img_live_action:
		case R.id.text_live_action: {
			// 打开站点实景页面
			if (stations == null) { // 未取到车站经纬度
				myToast();
				break;
			}
			String stationCoord = stations.stationLonlat;
			String[] split = stationCoord.split(",");
			jumpOutdoorPage(Double.parseDouble(split[0]), Double.parseDouble(split[1]), stationName);
			break;
		}
		// Opening the notice stores its Android URL, so a later notice with the same URL no longer
		// shows the tip badge in onSuccess.
		case R.id.rlImgBtnTitleLeftNotice:
			txtTitleRightNoticeTips.setVisibility(View.GONE);
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				this.baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				break;
			}
			HashMap paramsMap = new HashMap();
			FmActivityFragment fmActivityFragment = new FmActivityFragment();
			fmActivityFragment.setFrom("push");
			getMyFragmentManager().replaceFragmentAddBackStack(fmActivityFragment, paramsMap);
			if (homePageNotice != null) {
				String url_android = homePageNotice.getUrl_android();
					if (!url_android.equals(mMainActivity.preferences.getString("url_android", ""))) {
						mMainActivity.preferences.edit().putString("url_android", url_android).commit();
					}
			}
			MapMobclickAgent.onEvent(mMainActivity, "tools", "彩虹活动");
			break;

		// The point passed on is the selected station's coordinates, not the user's position;
		// dialogFlag selects which of two categories this button requests.
		case R.id.btnWc: {
			if (currentLocationPoint == null) { // 定位失败
				myToast();
				break;
			}
			if (mMainActivity.dialogFlag) {
				requestNearTypeInfo("周边厕所", currentLocationPoint);
				MapMobclickAgent.onEvent(mMainActivity, "near_station",
						"周边类型_厕所点击");
			} else {
				requestNearTypeInfo("餐饮服务", currentLocationPoint);
				MapMobclickAgent.onEvent(mMainActivity, "near_station",
						"周边类型_饭店点击");
			}

			break;
		}
		case R.id.btnATM: {
			if (currentLocationPoint == null) {
				myToast();
				break;
			}
			if (mMainActivity.dialogFlag) {
				requestNearTypeInfo("周边银行", currentLocationPoint);
				MapMobclickAgent.onEvent(mMainActivity, "near_station",
						"周边类型_ATM点击");
			} else {
				requestNearTypeInfo("电影院", currentLocationPoint);
				MapMobclickAgent.onEvent(mMainActivity, "near_station",
						"周边类型_电影院点击");
			}
			break;
		}
		case R.id.btnHospital: { // 医院
			if (currentLocationPoint == null) {
				myToast();
				break;
			}
			if (mMainActivity.dialogFlag) {
				requestNearTypeInfo("附近药店", currentLocationPoint);
				MapMobclickAgent.onEvent(mMainActivity, "near_station",
						"周边类型_药店点击");
			} else {
				requestNearTypeInfo("周边酒店", currentLocationPoint);
				MapMobclickAgent.onEvent(mMainActivity, "near_station",
						"周边类型_酒店点击");
			}
			break;
		}
		// Swaps the four icons and flips dialogFlag, so the next press of the other three buttons
		// requests the other category of each pair.
		case R.id.btnRainbow: {
			if (mMainActivity.dialogFlag) {
				btnWc.setImageResource(R.drawable.nearby_ycht);
				btnATM.setImageResource(R.drawable.nearby_movie);
				btnHospital.setImageResource(R.drawable.nearby_ycl);
				btnRainbow.setImageResource(R.drawable.nearby_vakliu);
				MapMobclickAgent.onEvent(mMainActivity, "near_station",
						"周边类型_约会点击");
			} else {
				btnWc.setImageResource(R.drawable.nearby_wcs);
				btnATM.setImageResource(R.drawable.nearby_atm);
				btnHospital.setImageResource(R.drawable.nearby_yys);
				btnRainbow.setImageResource(R.drawable.nearby_clwt);
				MapMobclickAgent.onEvent(mMainActivity, "near_station",
						"周边类型_通用点击");
			}
			mMainActivity.dialogFlag = !mMainActivity.dialogFlag;
			break;
		}

		// Start and end coordinates are scaled by 100000 and truncated to int; for example
		// 116.397128 becomes 11639712. The station's stationLonlat is read as
		// "longitude,latitude".
		case R.id.btnGo:
		case R.id.img_blue_walk: {
			if (mMainActivity.getCurrentLocation() == null) { // 定位失败
				myToast();
				return;
			}
			if (stations == null) { // 未取到车站经纬度
				myToast();
				return;
			}
			OUTPoiObject startPoiObj = new OUTPoiObject();
			Location currentGPSbButtonLocation = mMainActivity.getCurrentLocation();
			startPoiObj.setLat((int) (currentGPSbButtonLocation.getLatitude() * 100000));
			startPoiObj.setLon((int) (currentGPSbButtonLocation.getLongitude() * 100000));
			startPoiObj.setName(currentGPSbButtonLocation.getExtras().getString("address"));
			startPoiObj.setType("");
			String rs = stations.stationLonlat;
			String[] nameLocation = rs.split(",");
			OUTPoiObject endPoiObj = new OUTPoiObject();
			endPoiObj.setLon((int) (Double.parseDouble(nameLocation[0]) * 100000));
			endPoiObj.setLat((int) (Double.parseDouble(nameLocation[1]) * 100000));
			endPoiObj.setName(stations.name);
			endPoiObj.setType("");
			getMyFragmentManager().addFragmentOfWalkPlans(startPoiObj, endPoiObj, null, false);
			MapMobclickAgent.onEvent(mMainActivity, "near_station",
					"步行界面进入");
			break;
		}
		// Removing a favorite deletes it, looks up the record stored under "<id>_station", and
		// appends it to the comma list "del_station": "a" plus "b" gives "a,b". If no record
		// exists, nothing is appended. Adding a favorite fills an empty city name from the current
		// city before saving.
		case R.id.img_collect: { // 站点收藏
			if (ActionDataHelper.isFavoriteStation(mMainActivity, mOutStation)) { // 已收藏则取消收藏
				img_collect.setImageResource(R.drawable.notfavourite);
				int stationId = ActionDataHelper.deleteFavoriteStation(mMainActivity, mOutStation);
				String del_s = sp_station.getString("del_station", "");
				String key = String.valueOf(stationId + "_station");
				String delStation = sp_station.getString(key, "");
				if (!delStation.equalsIgnoreCase("")) {
					StringBuilder buffer = new StringBuilder();
					if (del_s.equalsIgnoreCase("")) {
						buffer.append(delStation);
					} else {
						buffer.append(del_s).append(",").append(delStation);
					}
					SharedPreferences.Editor editor = sp_station.edit();
					editor.putString("del_station", buffer.toString());
					editor.commit();
				}
				SystemClock.sleep(100);
				// 取消收藏
				AppUtils.showToast(mMainActivity, "已取消", Toast.LENGTH_LONG);
				MapMobclickAgent.onEvent(mMainActivity, "STATION",
						"站点界面点击取消收藏");
			} else {// 添加收藏
				img_collect.setImageResource(R.drawable.hasfavourite);
				if (mOutStation.getCityName().equalsIgnoreCase("")) {
					String cityBuffer = AppUtils
							.getCityName(mMainActivity);
					mOutStation.setCityName(cityBuffer);
				}
				ActionDataHelper.saveFavoriteStation(mMainActivity, mOutStation);
				SystemClock.sleep(100);
				AppUtils
						.showToast(mMainActivity, "已收藏", Toast.LENGTH_LONG);
				MapMobclickAgent.onEvent(mMainActivity, "STATION",
						"站点界面点击收藏");
			}
			break;
		}
		case R.id.rlSearch:
			getMyFragmentManager().addSearch();
			MapMobclickAgent.onEvent(mMainActivity, "near_station",
					"线路站点搜索进入");
			break;
		// Opens the station map with the full data and the selected index.
		case R.id.btnTitleRight:// 附近公交站点
			getMyFragmentManager().addFragmentOfNearStation(nearDetailBean, currentPosition);
			break;
		}
	}

	/**
	 * Order matters. New views are found before initNewData uses them. Old views exist before
	 * getNearStationData touches the title and fill layouts. mOutStation is created before
	 * initNewListener reads it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(layout, R.layout.near_station_fragment_up);
		disableButton(btnAround);
		showMenuFooter();
		initNewHeaderView();
		initNewViews(layout);
		initViews(layout);
		initNearbyType();
		loader();
		initNewData();
		initData();
		initNewListener();
		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Resets the "isBack" preference whenever this view is torn down.
		super.onDestroyView();
		mMainActivity.preferences.edit()
				.putBoolean("isBack", false).commit();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		setCurrentCityName();
		if (!hidden) {
			mMainActivity.mainEditor.putBoolean(
					"nearFlag", true).commit();
			checkNetNotice();
		}
	}

	/**
	 * Acts only when the location's city equals the chosen city. It stores that city unless it is
	 * empty or the app's default city name. It can request stations up to three times in one call:
	 * after moving more than 50 units from "latest_location", on the first load, and when no data
	 * exists yet. It lowers the location option to 12000 once data exists.
	 */
	@Override
	public void onLocationChange(Location location) {
		try {
			mLocation = location;
			if (mLocation != null
					&& AppUtils.getCityName(mMainActivity)
							.equals(mLocation.getExtras().getString("city"))) {
				String cityName = mLocation.getExtras().getString("city");
				if (!cityName.equals(mMainActivity.getString(R.string.city_name_chinese))
						&& !cityName.equals("")) {
					sharePreSharedPreferences.edit().putString(
							"near_currentCity", cityName).commit();
				}
				setCurrentCityName();
				String latestLocation = sharePreSharedPreferences.getString(
						"latest_location", "");
				if (latestLocation != null
						&& !latestLocation.equals("")
						&& NaviCoreUtil
								.distance(AppUtils.parsePoint(mLocation.getLongitude() + ","
												+ mLocation.getLatitude()), AppUtils.parsePoint(latestLocation)) > 50) {
					ActionManager.getInstance().getNearStationAction().requestNearStations(
							getActivity(), requestResultCallback, mLocation.getLongitude()
									+ "," + mLocation.getLatitude(), 0L);
				}
				boolean isFirstLoading = mMainActivity.preferences.getBoolean(
						"FmNearFragmentIsFirstLoading", true);
				if (isFirstLoading) {
					ActionManager.getInstance().getNearStationAction().requestNearStations(
							getActivity(), 
							requestResultCallback, 
							mLocation.getLongitude() + "," + mLocation.getLatitude(), 
							0L);
					mMainActivity.preferences
							.edit()
							.putBoolean(
									"FmNearFragmentIsFirstLoading",
									false).commit();
				}
				if (!isFirstLoading && nearDetailBean == null) {
					ActionManager.getInstance().getNearStationAction().requestNearStations(
							getActivity(), requestResultCallback, mLocation.getLongitude()
									+ "," + mLocation.getLatitude(), 0L);
				}

				if (nearDetailBean != null) {
					mMainActivity.mRainbowApplication
							.setLocationOptions(12000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != mMainActivity.mRainbowApplication) {
			mMainActivity.mRainbowApplication.setLocationOptions(0);
			mMainActivity.disableBaiduLocation();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		selectPosition = 9999;
		myToast();
		if (null != mMainActivity.mRainbowApplication) {
			if (AppUtils.getLocationMode(mMainActivity) == 0) {
				mMainActivity.mRainbowApplication
				.setLocationOptions(0);
				mMainActivity.disableBaiduLocation();
			} else {
				mMainActivity.mRainbowApplication
				.setLocationOptions(2000);
				mMainActivity.mRainbowApplication.enableLocation();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(Object object) {
		super.onSuccess(object);

		// Second step of the realtime chain: while the refresh button turns, an OUTRoute reply is
		// the station list for the realtime lookup; otherwise it opens the line detail below.
		if (object instanceof OUTRoute && currentAnimationImg != null && currentAnimationImg.getAnimation() != null) { // 得到线路详情
			OUTRoute outRoute = (OUTRoute) object;
			allStationName.clear();
			for (int i = 0; i < outRoute.getRoute().getStations().size(); i++) {
				allStationName.add(((Station) outRoute.getRoute().getStations().get(i)).getName());
			}
			// Uses the stored station name of the selected station as the stopping point of the
			// route walk.
			getNearestRealtimInfo(sortMaps[currentPosition].get("stationname").toString(), allStationName, realtimeStationName);
			return;
		} else if (object instanceof NewRealTimeBusDistanceAndTime) { // 实时公交的距离和时间
			NewRealTimeBusDistanceAndTime realTimeBusDistanceAndTime = (NewRealTimeBusDistanceAndTime) object;
			if ("success".equals(realTimeBusDistanceAndTime.getStatus())) {
				// Only the first entry's distance and duration are used.
				ArrayList list = realTimeBusDistanceAndTime.getList();
				((LineBean2) lineBeans.get(currentRealtimePosition)).distance = (String) (((Map) list.get(0)).get("distance"));
				((LineBean2) lineBeans.get(currentRealtimePosition)).duration = (String) (((Map) list.get(0)).get("duration"));
				myNewLineAdapter.notifyDataSetChanged();
				// 关闭动画
				currentAnimationImg.clearAnimation();
			} else {
				AppUtils.showToast(getActivity(), "获取实时公交数据失败", Toast.LENGTH_LONG);
				currentAnimationImg.clearAnimation();
			}
		} 
		// A new reply replaces any cached data, redraws the station list through the handler, and
		// parses the first station's lines.
		if (object instanceof NearDetailBean) {// 得到附近公交详情
			dissProgressDialog();
			nearDetailBean = (NearDetailBean) object;
			mNearHandler.sendEmptyMessage(NEAR_STATION);
			initDetailData(0);
		} else if (object instanceof OUTRoute) { // 得到线路详情
			dissProgressDialog();
			OUTRoute outRoute = (OUTRoute) object;
			// An empty city is filled from the current city before the route is saved and the
			// detail page opens.
			if (AppUtils.isEmpty(outRoute.getCityName())) {
				outRoute.setCityName(AppUtils.getCityName(mMainActivity));
			}
			ActionDataHelper.saveRoute(mMainActivity, outRoute);
			HashMap nextLinePageParamsMap = new HashMap();
			nextLinePageParamsMap.put("subwayTransferStations",
					subwayTransferStations);// 换乘地铁
			nextLinePageParamsMap.put("mOUTRoute", outRoute);// 得到线路详情
			getMyFragmentManager().addFragmentOfLineDetail(
					nextLinePageParamsMap);
			MapMobclickAgent.onEvent(mMainActivity, "near_station",
					"线路详情进入");
		} else if (object instanceof ArrayList) {
			dissProgressDialog();
			// 得到地图搜索结果
			ArrayList arrayList = (ArrayList) object;
			if (arrayList != null && arrayList.size() > 0
					&& arrayList.get(0) instanceof OUTStation) {
				if (arrayList != null && !arrayList.isEmpty()) {
					toNearTypeFragment(arrayList);
				}
			}
			if (arrayList == null || arrayList.size() <= 0) {
				Toast.makeText(getActivity(), "搜索无结果", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (object instanceof HomePageNotice) { // 彩虹活动
			// The tip badge appears only when isNew equals 1 and the URL differs from the one
			// saved when the notice was last opened.
			homePageNotice = (HomePageNotice) object;
			int isNew = homePageNotice.getIsNew_android();
			String url_android = homePageNotice.getUrl_android();
				if (!mMainActivity.preferences.getString("url_android", "")
						.equals(url_android)
						&& isNew == 1) {
					txtTitleRightNoticeTips.setVisibility(View.VISIBLE);
				} else {
					txtTitleRightNoticeTips.setVisibility(View.GONE);
				}
		}
		// Stores the bus list and each bus's next stop in list order, then requests the pending
		// line's route; its reply returns to the realtime branch at the top because the animation
		// is still running.
		if (object instanceof NewRealTimeBusInfo) { // 得到实时公交信息
			NewRealTimeBusInfo realTimeBusInfo = (NewRealTimeBusInfo) object;
			if ("success".equals(realTimeBusInfo.getStatus())) {
				ArrayList list = realTimeBusInfo.getList();
				realtimeInfoList = realTimeBusInfo.getList();
				// 存储实时公交站点名
				realtimeStationName.clear();
				for (int i = 0; i < list.size(); i++) {
					realtimeStationName.add((String) (((Map) list.get(i)).get("nextStation")));
				}
				ActionDataHelper.requestRouteByLine(mMainActivity, asyncHttpPost, AppUtils.getCityName(getActivity()),
						((LineBean2) lineBeans.get(currentRealtimePosition)).fullName, requestResultCallback, subwayTransferStations);
			} else {
				currentAnimationImg.clearAnimation(); // 如果实时公交信息失败
				return;
			}
		}
	}

	/**
	 * Compares vertical to horizontal travel since the touch went down. From (10,10) to (30,150),
	 * changeY is 140 - 20 = 120, which is over 100, so the drawer collapses. Returning false lets
	 * the list keep scrolling and receiving clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int moveY = 0, moveX = 0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) event.getY();
			downX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = (int) event.getY();
			moveX = (int) event.getX();
			int changeY = Math.abs(moveY - downY) - Math.abs(moveX - downX);
			if (changeY > 100) { // 竖直方向
				if (!myViewGroup.isCollapsed()) {
					myViewGroup.collapse();
				}
			}
			break;
		}

		return false;
	}
	
	/**
	 * Looks up the category code for the key, and searches within a radius sent as "500" around
	 * the given point; the ArrayList reply is handled in onSuccess.
	 */
	public void requestNearTypeInfo(String mHtKey, Point currentLocationPoint) {
		showProgressDialog(R.string.dialog_title_get_station, R.string.dialog_content_waiting);
		String nearbyTypeCode = (String) mHt_NearbyType.get(mHtKey);
		ActionDataHelper.requestNearbyData(mMainActivity, requestResultCallback, AppUtils.getCityName(mMainActivity), 
				nearbyTypeCode, 500+"", currentLocationPoint.x, currentLocationPoint.y);
		showProgressDialog(R.string.dialog_title_get_station, R.string.dialog_content_waiting);
	}

	/**
	 * Replaces the data without redrawing; getNearStationData or the handler must run afterwards
	 * for the views to change.
	 */
	public void setData(NearDetailBean nearDetailBean) {
		this.nearDetailBean = nearDetailBean;
	}

	/**
	 * 选中指定位置的站点并展开抽屉
	 */
	public void setSelect(final int mPosition) {
		try {
			myViewGroup.setVisibility(View.VISIBLE);
			myShrink = true;
			if (listView_station != null) {
				listView_station.setSelection(mPosition);
				listView_station.smoothScrollToPosition(mPosition);
				mOutStation.setStationName(nearDetailBean.stations.station[mPosition].name);
				if (ActionDataHelper.isFavoriteStation(mMainActivity, mOutStation)) {
					img_collect.setImageResource(R.drawable.hasfavourite);
				} else {
					img_collect.setImageResource(R.drawable.notfavourite);
				}
				currentPosition = mPosition;
				stationName = nearDetailBean.stations.station[mPosition].name;
				stationDistance = nearDetailBean.stations.station[mPosition].distance;
				stationCount = nearDetailBean.stations.station[mPosition].routeNames.split(",").length;
				text_drawer_distance.setText((stationDistance.split("\\."))[0] + "米");
				text_drawer_station.setText(stationName);
				initBeans(mPosition);
				myNewLineAdapter.notifyDataSetChanged();
				listView_line.setClickable(true);
				listView_line.setEnabled(true);
				selectPosition = mPosition;
				myNewStationAdapter.notifyDataSetChanged();
			} else {
				select = mPosition;
				isSelect = true;
			}
			myViewGroup.expand();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bubble sort in place by ascending "double1", returning the same array. Equal values keep
	 * their order because only strictly greater pairs swap. Example: [3,1,2] becomes [1,2,3] after
	 * the first pass. A map without "double1" throws on unboxing.
	 */
	public HashMap[] sort(HashMap[] mModel3) {
		for (int i = 0; i < mModel3.length; i++) {
			for (int j = 0; j < mModel3.length - i - 1; j++) {
				if ((Double) mModel3[j].get("double1") > (Double) mModel3[j + 1]
						.get("double1")) {
					HashMap temp = mModel3[j];
					mModel3[j] = mModel3[j + 1];
					mModel3[j + 1] = temp;
				}
			}
		}
		return mModel3;
	}

	/**
	 * Replaces this page with the nearby-type list built from the search results.
	 */
	public void toNearTypeFragment(ArrayList stationLists) {
		FmNearTypeFragment fmNearTypeFragment = new FmNearTypeFragment();
		fmNearTypeFragment.setStationLists(stationLists);
		getMyFragmentManager().replaceFragment(fmNearTypeFragment, null, true,
				false);
	}
}
