/*
 * Builds the home-tab screen that lists bus stations near the user's location and the lines
 * serving the selected station, and lets the user search nearby points of interest or walk to that
 * station. The view is set up in a fixed order in onCreateView, then getNearStationData either
 * shows the data already held or asks ActionManager for stations around the current location. All
 * network replies arrive in onSuccess and are told apart by their result type; NearHandler2 is
 * sent message codes to refresh the two lists. Location updates in onLocationChange re-request
 * stations when the user has moved, and lifecycle callbacks switch location updates on and off.
 */
package com.ellaza.rainbowbus.fragments.around;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.rainbowbus.AbstractHomeFragment;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.favorite.FavoriteDbService;
import com.ellaza.rainbowbus.fragments.tools.FmActivityFragment;
import com.ellaza.rainbowbus.jsonobject.HomePageNotice;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean.Station;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.SubwayTransferStations;
import com.ellaza.rainbowbus.ugc.UgcRequester;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FmNearFragment extends AbstractHomeFragment implements OnClickListener,OnLocationChangedListener {

	private EditText edit;
	ListView near_station_listview, detail_listview;
	private TextView tvDistance;
	private Location mLocation;
	private LinearLayout near_station_fill_ll;
	private ImageButton btnWc, btnATM, btnHospital, btnRainbow;
	/**
	 * Placeholder backgrounds for fillViews, used in rotation by index modulo the array length.
	 */
	static final int[] colors_unselector = new int[] {
			R.drawable.near_station_bottom_navi_ico_bg_1, R.drawable.near_station_bottom_navi_ico_bg_2,
			R.drawable.near_station_bottom_navi_ico_bg_3, R.drawable.near_station_bottom_navi_ico_bg_4,
			R.drawable.near_station_bottom_navi_ico_bg_5, R.drawable.near_station_bottom_navi_ico_bg_6,
			R.drawable.near_station_bottom_navi_ico_bg_7 };
	private RelativeLayout title_rl;
	private Button btnGo;
	private LinearLayout near_slow_ll;
	private LinearLayout near_navigation_bottom_ll;
	private UserRequests userService;
	private FavoriteDbService favoriteService;
	private UgcRequester ugcService;
	private Object object;
	/**
	 * Message codes posted to mNearHandler: NEAR_STATION refreshes the station list, NEAR_DETAIL
	 * refreshes the line list built by initDetailData.
	 */
	static final int NEAR_STATION = 0;
	static final int NEAR_DETAIL = 1;
	/**
	 * Last near-station reply; null until onSuccess stores one or setData is called, and most
	 * screen branches test it.
	 */
	NearDetailBean nearDetailBean;
	DetailAdapter mDetailAdapter;
	private SharedPreferences sharePreSharedPreferences;
	// 已选择的当前站点
	private int currentPosition = 0;
	/**
	 * LineBean items for one station, rebuilt by initDetailData on each call.
	 */
	List lineBeans;
	StationAdapter2 mMyStationAdapter;
	// 最新选中项
	int lastClickPostition = 0;
	// 站点类型
	private HashMap mHt_NearbyType = new HashMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base view must be created and the content set before initHeaderView, which uses
		// header widgets from the base class.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_near);

		showMenuFooter();
		disableButton(btnAround);

		initHeaderView();
		initViews(view);
		// loader runs before initData because initData, through getNearStationData, may issue
		// requests whose replies depend on the services and listeners set up above.
		loader();
		initLineStationBackDisplay();
		initListener();
		initData();
		return view;
	}

	private Handler mNearHandler = new NearHandler2(this);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMainActivity.preferences.edit().putBoolean("isBack", false).commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initListener() {

	}

	private void initLineStationBackDisplay() {

	}

	/**
	 * Creates the user and favorite services and sends one city analytics event.
	 */
	private void loader() {
		userService = new UserRequests();
		favoriteService = new FavoriteDbService();
		object = null;
		cityAnalytics();
	}

	private void initData() {
		// Must be set before any location or request callback, since onSuccess and
		// onLocationChange write to it.
		sharePreSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mMainActivity);
		if (ugcService == null)
			ugcService = new UgcRequester();
		initNearbyType();
		setCurrentCityName();
		getNearStationData();
		checkNetNotice();
	}

	/**
	 * 查询后台通知提示
	 */
	private void checkNetNotice() {
		// The reply arrives in onSuccess as a HomePageNotice and may turn on the notice badge.
		ActionDataHelper.requestHomeNotice(mMainActivity, asyncHttpPost, requestResultCallback);
	}

	private void requestNearData() {
		if (mMainActivity.getCurrentLocation() == null)
			Toast.makeText(getActivity(), "当前人家需要联网嘛~~", Toast.LENGTH_SHORT).show();
	}

	private void initViews(View view) {
		near_slow_ll = (LinearLayout) view.findViewById(R.id.near_slow_ll);
		edit = (EditText) view.findViewById(R.id.edit_title_by_district_edittext);
		// TYPE_NULL keeps the soft keyboard from opening on focus, so the focus listener alone
		// decides what a tap does.
		edit.setInputType(InputType.TYPE_NULL);
		near_station_fill_ll = (LinearLayout) view.findViewById(R.id.near_station_fill_ll);
		near_station_listview = (ListView) view.findViewById(R.id.near_station_listview);
		title_rl = (RelativeLayout) view.findViewById(R.id.title_rl);
		// Header and bottom bar stay invisible until getNearStationData has data or a request
		// under way.
		title_rl.setVisibility(View.INVISIBLE);
		tvDistance = (TextView) view.findViewById(R.id.tv_distance);
		btnGo = (Button) view.findViewById(R.id.btn_to_here);
		btnGo.setOnClickListener(this);
		near_navigation_bottom_ll = (LinearLayout) view.findViewById(R.id.near_navigation_bottom_ll);
		near_navigation_bottom_ll.setVisibility(View.INVISIBLE);
		btnWc = (ImageButton) view.findViewById(R.id.btn_wc);
		btnWc.setOnClickListener(this);
		btnATM = (ImageButton) view.findViewById(R.id.btn_atm);
		btnATM.setOnClickListener(this);
		btnHospital = (ImageButton) view.findViewById(R.id.btn_hospital);
		btnHospital.setOnClickListener(this);
		btnRainbow = (ImageButton) view.findViewById(R.id.btn_rainbow);
		btnRainbow.setOnClickListener(this);
		detail_listview = (ListView) view.findViewById(R.id.detail_listview);
		initnBottomNavigation();
		initClickEvent();
	}

	/**
	 * Sets the icon set that matches dialogFlag being false, so the icons agree with the
	 * categories onClick picks; the btn_rainbow case swaps between this set and the other one.
	 */
	private void initnBottomNavigation() {
		if (!mMainActivity.dialogFlag) {
			btnWc.setImageResource(R.drawable.btn_star);
			btnATM.setImageResource(R.drawable.btn_transfer);
			btnHospital.setImageResource(R.drawable.btn_other);
			btnRainbow.setImageResource(R.drawable.btn_change);
			MapMobclickAgent.onEvent(mMainActivity, "near_station", "周边类型_约会点击");
		}
	}

	private void initClickEvent() {
		detail_listview.setOnItemClickListener(new DetailItemClickListener(this));
		near_station_listview.setOnItemClickListener(new StationItemClickListener2(this));
		edit.setOnFocusChangeListener(new EditFocusListener(this));
	}

	private void initHeaderView() {
		near_station_location_iv.setVisibility(View.VISIBLE);
		rlImgBtnTitleLeftNotice.setVisibility(View.VISIBLE);
		btnTitleLeft.setVisibility(View.GONE);
		txtTitleCenter.setOnClickListener(this);
		rlImgBtnTitleLeftNotice.setOnClickListener(this);

		imgBtnTitleRight.setVisibility(View.VISIBLE);
		imgBtnTitleRight.setImageResource(R.drawable.notice_icon_selector);
		imgBtnTitleRight.setOnClickListener(this);

	}

	/**
	 * Keys must match the literals that onClick passes to requestNearTypeInfo; a key that is
	 * missing here yields a null keyword. The two "nearby" keys map to empty strings.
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
	 * Resolves the station at currentPosition and its point first, so each button below can fall
	 * back to myToast when there is no data. A parse failure is caught, leaving point null, which
	 * then takes the same fallback.
	 */
	@Override
	public void onClick(View v) {
		Station station = null;
		Point point = null;
		try {
			if (nearDetailBean != null) {
				station = nearDetailBean.stations.station[currentPosition];
				point = AppUtils.parsePoint(station.stationLonlat);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (v.getId()) {
		case R.id.imgBtnTitleRight:
			// Hides the badge as soon as the notice is opened, whether or not the network check
			// passes.
			txtTitleRightNoticeTips.setVisibility(View.GONE);
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, Object> data = new HashMap<String, Object>();
			FmActivityFragment homeFragment = new FmActivityFragment();
			homeFragment.setFrom("push");
			getMyFragmentManager().replaceFragmentAddBackStack(homeFragment, data);
			// Storing the notice URL here stops onSuccess from showing the badge again for the
			// same notice.
			if (homePageNotice != null) {
				String url = homePageNotice.getUrl_android();
				String preUrl = mMainActivity.preferences.getString("url_android", "");
				if (!url.equals(preUrl)) {
					mMainActivity.preferences.edit().putString("url_android", url).commit();
				}
			}

			MapMobclickAgent.onEvent(mMainActivity, "tools", "彩虹活动");
			break;
		case R.id.btn_right:
			getMyFragmentManager().addFragmentOfNearStation(nearDetailBean, 0);
			break;
		case R.id.btn_to_here:
			if (mMainActivity.getCurrentLocation() != null && station != null) {
				OUTPoiObject start = new OUTPoiObject();
				Location location = mMainActivity.getCurrentLocation();
				// Degrees become integer units of 1e-5 by truncation; for example, latitude
				// 39.912345 gives 3991234.
				start.setLat((int) (location.getLatitude() * 100000));
				start.setLon((int) (location.getLongitude() * 100000));
				start.setName(location.getExtras().getString("address"));
				start.setType("");
				// stationLonlat is "lon,lat", so index 0 is longitude and index 1 is latitude, in
				// the reverse order of the start point's setters above.
				String[] startLonlat = station.stationLonlat.split(",");
				OUTPoiObject end = new OUTPoiObject();
				end.setLon((int) (Double.parseDouble(startLonlat[0]) * 100000));
				end.setLat((int) (Double.parseDouble(startLonlat[1]) * 100000));
				end.setName(station.name);
				end.setType("");
				getMyFragmentManager().addFragmentOfWalkPlans(start, end, null, false);
				MapMobclickAgent.onEvent(mMainActivity, "near_station", "步行界面进入");
			} else {
				myToast();
			}
			break;
		case R.id.btn_wc:

			if (point != null) {
				// dialogFlag picks the category pair for each of the three buttons: when true,
				// toilets, banks and pharmacies; when false, dining, cinema and hotels.
				if (mMainActivity.dialogFlag) {
					requestNearTypeInfo("周边厕所", point);
					MapMobclickAgent.onEvent(mMainActivity, "near_station", "周边类型_厕所点击");

				} else {
					requestNearTypeInfo("餐饮服务", point);
					MapMobclickAgent.onEvent(mMainActivity, "near_station", "周边类型_饭店点击");
				}
			} else {
				myToast();
			}

			break;
		case R.id.btn_atm:
			if (point != null) {
				if (mMainActivity.dialogFlag) {
					requestNearTypeInfo("周边银行", point);
					MapMobclickAgent.onEvent(mMainActivity, "near_station", "周边类型_ATM点击");
				} else {
					requestNearTypeInfo("电影院", point);
					MapMobclickAgent.onEvent(mMainActivity, "near_station", "周边类型_电影院点击");
				}

			} else {
				myToast();
			}

			break;
		case R.id.btn_hospital:
			if (point != null) {
				if (mMainActivity.dialogFlag) {
					requestNearTypeInfo("附近药店", point);
					MapMobclickAgent.onEvent(mMainActivity, "near_station", "周边类型_药店点击");
				} else {
					requestNearTypeInfo("周边酒店", point);
					MapMobclickAgent.onEvent(mMainActivity, "near_station", "周边类型_酒店点击");
				}
			} else {
				myToast();
			}

			break;
		case R.id.btn_rainbow:
			if (mMainActivity.dialogFlag) {
				btnWc.setImageResource(R.drawable.btn_star);
				btnATM.setImageResource(R.drawable.btn_transfer);
				btnHospital.setImageResource(R.drawable.btn_other);
				btnRainbow.setImageResource(R.drawable.btn_change);
				MapMobclickAgent.onEvent(mMainActivity, "near_station", "周边类型_约会点击");
			} else {
				btnWc.setImageResource(R.drawable.btn_dating);
				btnATM.setImageResource(R.drawable.btn_hot);
				btnHospital.setImageResource(R.drawable.btn_restroom);
				btnRainbow.setImageResource(R.drawable.btn_command);
				MapMobclickAgent.onEvent(mMainActivity, "near_station", "周边类型_通用点击");
			}
			// Flipped after the icons change, so the next click of btn_wc, btn_atm or btn_hospital
			// uses the other category set.
			mMainActivity.dialogFlag = !mMainActivity.dialogFlag;

			break;
		default:
			break;
		}
	}

	final void searchRouteByLineName(String lineName, String stationName) {
		// The route reply comes back through onSuccess as an OUTRoute, which opens the line-detail
		// fragment.
		ActionDataHelper.requestRouteByLine(mMainActivity, asyncHttpPost, stationName, lineName, requestResultCallback, subwayTransferStations);
	}

	/**
	 * 填充附近站点界面
	 */
	public void getNearStationData() {
		try {
			Location lastLocation = mMainActivity.getCurrentLocation();
			if (lastLocation != null) {
				String city = lastLocation.getExtras().getString("city");
				// Marks the "nearFlag" preference only when the located city equals the city the
				// app has selected.
				if (city.equals(AppUtils.getCityName(mMainActivity))) {
					mMainActivity.mainEditor.putBoolean("nearFlag", true).commit();
				}
			}
			setCurrentCityName();
			// With no data yet, a request needs both network and location; without a location,
			// only the placeholders and a waiting dialog are shown, and onLocationChange later
			// makes the request.
			if (nearDetailBean == null) {
				if (AppUtils.isNetworkAvailable(mMainActivity)) {
					if (mMainActivity.getCurrentLocation() != null) {
						title_rl.setVisibility(View.VISIBLE);
						near_navigation_bottom_ll.setVisibility(View.VISIBLE);
						fillViews();
						// The first-loading preference is shared with onLocationChange; whichever
						// path runs first clears it, so the blocking dialog appears at most once
						// per install here.
						boolean isFirstLoading = mMainActivity.preferences.getBoolean("FmNearFragmentIsFirstLoading", true);
						if (isFirstLoading) {
							showProgressDialog(R.string.loading_text,
									R.string.loading_text_hint);
							mMainActivity.preferences.edit().putBoolean("FmNearFragmentIsFirstLoading", false).commit();
						}
						ActionManager
						.getInstance()
						.getNearStationAction()
						.requestNearStations(getActivity(),
								requestResultCallback,
								mMainActivity.getCurrentLocation().getLongitude()+","+mMainActivity.getCurrentLocation().getLatitude(), 0L);
					}else{
						fillViews();
						title_rl.setVisibility(View.VISIBLE);
						near_navigation_bottom_ll.setVisibility(View.VISIBLE);
						showProgressDialog(R.string.loading_text,
								R.string.loading_text_hint);
						AppUtils.showToast(mMainActivity, "定位中...", Toast.LENGTH_SHORT);
					}

				} else {
					near_slow_ll.setVisibility(View.GONE);
					AppUtils.showToast(mMainActivity, "人家需要联网嘛~~", Toast.LENGTH_SHORT);
				}

			} else {
				if (nearDetailBean != null) {
					title_rl.setVisibility(View.VISIBLE);
					near_navigation_bottom_ll.setVisibility(View.VISIBLE);
					// Placeholders are added only when the container is empty, because fillViews
					// always appends ten more.
					if (near_station_fill_ll != null && near_station_fill_ll.getChildCount() <= 0)
						fillViews();
					edit.setText("");
					edit.clearFocus();

					// Redraws both lists from the held data and resets to the first station.
					mNearHandler.sendEmptyMessage(NEAR_STATION);
					initDetailData(0);
				} else if (!AppUtils.isNetworkAvailable(mMainActivity)) {
					near_slow_ll.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "人家需要联网嘛~~", Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only replaces the stored data; the views refresh on the next getNearStationData or handler
	 * message.
	 */
	public void setData(NearDetailBean data) {
		nearDetailBean = data;
	}

	public NearDetailBean getData() {
		return nearDetailBean;
	}

	private void setCurrentCityName() {
		String cityName = AppUtils.getCityName(mMainActivity);
		txtTitleCenter.setText(cityName);
	}

	/**
	 * 统计城市
	 */
	private void cityAnalytics() {
		String city = AppUtils.getCityName(getActivity());
		// Skips the event while the city name is still the fixed locating text.
		if (!"定位城市中".equals(city)) {
			MapMobclickAgent.onEvent(getActivity(),
					"CITYSET", city);
		}
	}

	/**
	 * Always appends ten placeholder views; with seven backgrounds, item 7 reuses background 0 and
	 * item 9 uses background 2.
	 */
	private void fillViews() {
		View fillView;
		int colorsLength = colors_unselector.length;
		for (int i = 0; i < 10; i++) {
			fillView = View.inflate(getActivity(), R.layout.viewitem, null);
			fillView.setBackgroundResource(colors_unselector[i % colorsLength]);
			near_station_fill_ll.addView(fillView);
		}

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	final void initDetailData(int index) {
		String[] lineNamesfront;
		if (nearDetailBean != null && nearDetailBean.stations != null && nearDetailBean.stations.station != null
				&& nearDetailBean.stations.station.length > 0) {
			try {
				String lineNamesStr = nearDetailBean.stations.station[index].routeNames;
				lineNamesfront = lineNamesStr.split(",");
				if (lineNamesfront != null && lineNamesfront.length > 0) {
					lineBeans = new ArrayList();
					for (String element : lineNamesfront) {
						LineBean lineBean = new LineBean(this);
						String lineName = element.substring(0, element.indexOf("("));
						String times = element.substring(element.indexOf("(") + 1, element.lastIndexOf(")"));
						String lineInfo = element;
						lineBean.lineName = lineName;
						lineBean.times = times;
						lineBean.lineInfo = lineInfo;
						lineBeans.add(lineBean);
					}
				}
				// Posted only after the whole list is built, so the handler sees a complete
				// lineBeans.
				mNearHandler.sendEmptyMessage(NEAR_DETAIL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void toNearTypeFragment(ArrayList lists) {
		FmNearTypeFragment fragment = new FmNearTypeFragment();
		fragment.setStationLists(lists);
		getMyFragmentManager().replaceFragment(fragment, null, true, false);
	}

	public void requestNearTypeInfo(String barset, Point point) {
		// The city name from AppUtils is passed as the city code, and the search radius is fixed
		// at 500.
		showProgressDialog(R.string.loading_text, R.string.loading_text_hint);
		String cityCode = AppUtils.getCityName(mMainActivity);
		String nearKeyword = (String) mHt_NearbyType.get(barset);
		int range = 500;
		ActionDataHelper.requestNearbyData(mMainActivity, requestResultCallback,cityCode, nearKeyword, range+"", point.x, point.y);
		showProgressDialog(R.string.loading_text, R.string.loading_text_hint);
	}

 
	/**
	 * Shows the offline toast only when the network is down; with a network but no data, a click
	 * does nothing visible.
	 */
	private void myToast() {
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "人家需要联网嘛~~", Toast.LENGTH_SHORT).show();
		} 
	}

	/**
	 * Set by code outside this class and passed both to the route request and into the line-detail
	 * fragment data.
	 */
	private SubwayTransferStations subwayTransferStations;
	private List passLines;
	private HomePageNotice homePageNotice;

	@Override
	public void onSuccess(Object resultObj) {
		super.onSuccess(resultObj);
		if (resultObj instanceof NearDetailBean) {
			// 获取周边站点数据
			dissProgressDialog();
			nearDetailBean = (NearDetailBean) resultObj;
			mNearHandler.sendEmptyMessage(NEAR_STATION);
			initDetailData(0);
			// Saves the reply's lonlat so onLocationChange can measure how far the user has moved
			// since this data was fetched.
			sharePreSharedPreferences.edit().putString("latest_location", nearDetailBean.lonlat).commit();
		} else if (resultObj instanceof OUTRoute) {
			// 获取线路数据
			dissProgressDialog();
			OUTRoute mOUTRoute = (OUTRoute) resultObj;
			// Fills in a missing city with the current one before the route is saved.
			if (AppUtils.isEmpty(mOUTRoute.getCityName())) {
				mOUTRoute.setCityName(AppUtils.getCityName(mMainActivity));

			}
			ActionDataHelper.saveRoute(mMainActivity, mOUTRoute);

			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("subwayTransferStations", subwayTransferStations);
			data.put("mOUTRoute", mOUTRoute);

			getMyFragmentManager().addFragmentOfLineDetail(data);
			MapMobclickAgent.onEvent(mMainActivity, "near_station", "线路详情进入");
		} else if (resultObj instanceof ArrayList) {
			dissProgressDialog();
			ArrayList stations = (ArrayList) resultObj;
			// A list only opens the type fragment when its first element is an OUTStation; an
			// empty list shows a no-results toast instead.
			if (stations != null && stations.size() > 0 && stations.get(0) instanceof OUTStation) {
				if (stations != null && !stations.isEmpty()) {
					toNearTypeFragment(stations);
				}
			}
			if (stations == null || stations.size() <= 0)
				Toast.makeText(getActivity(), "搜索无结果", Toast.LENGTH_SHORT).show();
		} else if (resultObj instanceof HomePageNotice) {
			// 检查后台通知提示标记
			homePageNotice = (HomePageNotice) resultObj;
			int tipState = homePageNotice.getIsNew_android();
			String url = homePageNotice.getUrl_android();
			String preUrl = mMainActivity.preferences.getString("url_android", "");
			// The badge shows only for a notice marked new (value 1) whose URL differs from the
			// one saved when a notice was last opened.
			if (!preUrl.equals(url) && tipState == 1) {
				txtTitleRightNoticeTips.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMainActivity.mRainbowApplication != null) {
			// Location mode 0 turns location off; any other mode polls with option 2000 while the
			// screen is visible.
			int locationMode = AppUtils.getLocationMode(mMainActivity);
			if (locationMode == 0) {
				mMainActivity.mRainbowApplication.setLocationOptions(0);
				mMainActivity.disableBaiduLocation();
			} else {
				mMainActivity.mRainbowApplication.setLocationOptions(2000);
				mMainActivity.mRainbowApplication.enableLocation();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMainActivity.mRainbowApplication != null) {
			// Stops location updates whenever the fragment is paused, so onResume must turn them
			// back on.
			mMainActivity.mRainbowApplication.setLocationOptions(0);
			mMainActivity.disableBaiduLocation();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The title is refreshed on both hide and show, but "nearFlag" is set only on show.
		setCurrentCityName();
		if (!hidden) {
			mMainActivity.mainEditor.putBoolean("nearFlag", true).commit();
		}

	}

	@Override
	public void onLocationChange(Location location) {
		try {
			String mycurCity;
			String preCity;
			mLocation = location;
			// Updates are ignored when the fix is null or its city differs from the selected city,
			// so travel into another city does not reload stations.
			if (mLocation == null) {
				return;
			} else {
				mycurCity = AppUtils.getCityName(mMainActivity);
				preCity = mLocation.getExtras().getString("city");
				if (!mycurCity.equals(preCity)) {
					return;
				} else {
					String city = mLocation.getExtras().getString("city");
					String defineCity = mMainActivity.getString(R.string.suggested_key);
					// Saves the city only when it is neither empty nor the suggested_key resource
					// text.
					if (!city.equals(defineCity) && !city.equals("")) {
						sharePreSharedPreferences.edit().putString("near_currentCity", city).commit();
					}
				}
			}
			setCurrentCityName();
			String latest_location = sharePreSharedPreferences.getString("latest_location", "");
			if(latest_location!=null && !latest_location.equals("")){
				// Re-requests stations when the distance between the new fix and the location of
				// the last reply is more than 50.
				int distance = NaviCoreUtil.distance(AppUtils.parsePoint(mLocation.getLongitude()+","+mLocation.getLatitude()), AppUtils.parsePoint(latest_location));
				if (distance > 50) {
					ActionManager
					.getInstance()
					.getNearStationAction()
					.requestNearStations(getActivity(),
							requestResultCallback,
							mLocation.getLongitude()+","+mLocation.getLatitude(), 0L);
				}
			}
			// The three request conditions are checked one after another, so a single update can
			// send more than one station request.
			boolean isFirstLoading = mMainActivity.preferences.getBoolean("FmNearFragmentIsFirstLoading", true);
			if(isFirstLoading) {
				ActionManager
				.getInstance()
				.getNearStationAction()
				.requestNearStations(getActivity(),
						requestResultCallback,
						mLocation.getLongitude()+","+mLocation.getLatitude(), 0L);
				mMainActivity.preferences.edit().putBoolean("FmNearFragmentIsFirstLoading", false).commit();
			}
			if (!isFirstLoading&&nearDetailBean == null ) {
				ActionManager
				.getInstance()
				.getNearStationAction()
				.requestNearStations(getActivity(),
						requestResultCallback,
						mLocation.getLongitude()+","+mLocation.getLatitude(), 0L);
			}
			// Once station data is held, the location option is set to 12000, longer than the 2000
			// set in onResume.
			if(nearDetailBean!=null){
				//附近定位间隔时间
				mMainActivity.mRainbowApplication.setLocationOptions(12000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
