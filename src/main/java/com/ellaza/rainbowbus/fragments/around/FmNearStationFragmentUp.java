/*
 * Shows bus stations near a point on the map and lets the user page through them. initData, a
 * click on the search bubble, and searchCenterStations request stations around the device
 * location, a stored last point or the map centre. onSuccess receives the NearDetailBean, keeps it
 * in nearDetailBean, and addAnnotations2Map plots up to 26 lettered markers, builds one pager page
 * and one indicator dot per station, and fits the map to them. MyPagerAdapter reads that same bean
 * by page index, so the bean and the page list must stay in step. The last search point and city
 * are kept in preferences so a later search near the same spot can reuse them, and
 * onDistanceChange shows or hides the search bar as the map centre drifts.
 */
package com.ellaza.rainbowbus.fragments.around;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.MyFragmentManager;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.TestActivity;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.AcCityList;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBCityModel;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.fragments.ICityChangedListener;
import com.ellaza.rainbowbus.fragments.tools.FmActivityFragment;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.newmap.DistanceChangeListener;
import com.ellaza.rainbowbus.newmap.NaviDistanceHelper;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;

public class FmNearStationFragmentUp extends AboutMapAbstractFragment implements View.OnClickListener,
		LayoutInterface, ICityChangedListener, DistanceChangeListener {
	/**
	 * World points of the plotted stations in station order; a null is added for a coordinate that
	 * fails to parse, so the list stays index-aligned with the stations, and the whole list feeds
	 * getBoundingRect and getCenterPoint.
	 */
	private List pointLists;

	/**
	 * Anchor shared by every station marker and centre marker created in this class.
	 */
	private Vector2D vector2D = new Vector2D(0.5f, 0.82f);

	/**
	 * Position of the letter drawn on each station icon; x is 90/200 = 0.45.
	 */
	private Vector2D iconTestVector = new Vector2D(90 / 200f, 0.72f);



	/**
	 * Maps a nearby-category label to the comma-separated type codes that requestNearTypeInfo
	 * sends; the line and station labels map to an empty string. Filled by initNearbyType.
	 */
	private HashMap mHt_NearbyType = new HashMap();

	/**
	 * Point the current station search was made around; set by initData and searchCenterStations,
	 * saved by storeMylocation and compared with the map centre in onDistanceChange.
	 */
	private Point centerPoint;

	/**
	 * City written to the "centerCity" preference after each station result; searchCenterStations
	 * compares that stored value with the current city name.
	 */
	private String centerCity;

	/**
	 * String form of centerPoint that is sent as the request location.
	 */
	private String centerLonLat;

	/**
	 * Last known device location, read in initMap and replaced by onLocationChange; its extras
	 * supply "city" and "address".
	 */
	private Location mlocation;

	/** 定位按钮 */
	private Button btn_my_loc;

	/** 放大按钮 */
	private Button btn_zoom_in;

	/** 缩小按钮 */
	private Button btn_zoom_out;
	
	/**
	 * Clickable area inside the search bar; a click resets the page and selection, then searches
	 * around the map centre.
	 */
	private LinearLayout ll_search_bubble;

	/** 显示距离 */
	private TextView textView_distance;

	/**
	 * Search bar shown when the map centre moves more than 500 from centerPoint, or when the
	 * chosen city differs from the located city.
	 */
	private RelativeLayout linearLayoutSearchNearbyRoot;

	/** viewpage指示点的位置 */
	LinearLayout llDotList;

	/** 线路站点列表 */
	List listViews;

	private RelativeLayout rl_viewpager;

	/**
	 * Holds one page per station; hidden when a result has no stations.
	 */
	private ViewPager station_viewpager;

	/**
	 * Replaced by a new adapter each time addAnnotations2Map runs.
	 */
	private FmNearStationFragmentUp.MyPagerAdapter myPagerAdapter;

	/**
	 * Message code posted to handler with a 500 ms delay from initData when the chosen city has no
	 * matching result.
	 */
	final int SEARCH_CENTER_STATIONS = 0x00;

	/**
	 * Set in initData and used to inflate the station pages, so initData must run before
	 * addAnnotations2Map.
	 */
	LayoutInflater inflater;

	/**
	 * Station annotations in the order they were added; each tag is the station index.
	 */
	List annotationList;

	/**
	 * Scratch values written by MyPagerAdapter.instantiateItem for the page it is binding.
	 */
	int myStationCount;

	String stationName;

	String stationDistance;

	private int selectPosition;

	SharedPreferences sp_station;

	/**
	 * Latest station result; set by onSuccess or setData, and cleared when the user returns to the
	 * located city.
	 */
	NearDetailBean nearDetailBean;

	/**
	 * Page shown after the pager is rebuilt; set by setData and reset to 0 by a click on the
	 * search bubble.
	 */
	private int currentPosition;

	/**
	 * Index of the selected station; matched against marker tags after plotting and passed to the
	 * list fragment.
	 */
	int selectStation = 0;

	private Handler handler = new RefreshHandler(this);

	/**
	 * 26 letter drawables indexed by station position, matching the A-Z icon text, which is why
	 * plotting and paging stop at 26 stations.
	 */
	int[] planLetterArr = new int[] { R.drawable.n2_stationa,
			R.drawable.n2_stationb, R.drawable.n2_stationc,
			R.drawable.n2_stationd, R.drawable.n2_statione,
			R.drawable.n2_stationf, R.drawable.n2_stationg,
			R.drawable.n2_stationh, R.drawable.n2_stationi,
			R.drawable.n2_stationj, R.drawable.n2_stationk,
			R.drawable.n2_stationl, R.drawable.n2_stationm,
			R.drawable.n2_stationn, R.drawable.n2_stationo,
			R.drawable.n2_stationp, R.drawable.n2_stationq,
			R.drawable.n2_stationr, R.drawable.n2_stations,
			R.drawable.n2_stationt, R.drawable.n2_stationu,
			R.drawable.n2_stationv, R.drawable.n2_stationw,
			R.drawable.n2_stationx, R.drawable.n2_stationy,
			R.drawable.n2_stationz };

	/**
	 * 地图标绘图标添加
	 */
	final void addAnnotations2Map(NearDetailBean.Station[] station) {
		// Without a renderer and map view nothing is drawn, and the pager is not rebuilt either.
		if (mMapRenderer == null || mMapView == null) {
			return;
		}

		// Clears the previous result's markers, including the centre marker, before plotting.
		mMapView.clearAnnotations();

		annotationList = new ArrayList();
		pointLists = new ArrayList();

		int length = station.length;

		// 最多标绘26个站点（A-Z）
		if (length > 26) {
			length = 26;
		}

		// For example, 30 stations give length 26, so markers A through Z are drawn.
		for (int i = 0; i < length; i++) {
			NearDetailBean.Station mStation = station[i];

			String stationLonlat = mStation.stationLonlat;


			// Parsed with AppUtils.parsePoint, the same call initData uses for a
			// "longitude,latitude" pair.
			Point lonLatPoint = AppUtils.parsePoint(stationLonlat);
			pointLists.add(lonLatPoint);

			
			// A station without a point gets no marker, so annotationList can be shorter than the
			// station array and the tags then skip that index.
			if (lonLatPoint == null) {
				continue;
			}

			int calloutType = 2;

			Annotation ann = new Annotation(calloutType, lonLatPoint, 7000,
					vector2D);

			String iamgePath = mStation.name;
			CalloutStyle mCalloutStyle = ann.getCalloutStyle();
			
			mCalloutStyle.anchor.set(0.4f,0.3f);
			// The title is read from this.nearDetailBean at index i, so the bean must be set
			// first; every caller here passes that bean's own station array.
			ann.setTitle(this.nearDetailBean.stations.station[i].name);

			ann.setClickable(true);
			ann.setCalloutStyle(mCalloutStyle);
			// i + 65 is the character code of the station letter: i = 0 gives "A" and i = 25 gives
			// "Z".
			ann.setIconText(
					( char ) (i + 65)+ "",
					Color.WHITE, iconTestVector);
			ann.setIconTextSize(12);
			// The tag is the station index that onAnnotationClicked reads back as selectStation.
			ann.setTag(i);

			mMapView.addAnnotation(ann);
			annotationList.add(ann);
		}
		// Re-selects the marker whose tag equals selectStation; for example, after selectStation
		// is set to 3, marker D shows its callout.
		for (Object o : annotationList) {
			Annotation selAnn = (Annotation) o;
			if (selAnn.getTag() == selectStation) {
				selAnn.setSelected(true);
				selAnn.showCallout(true);
			}
		}

		// Pages are built from the bean's station count, capped at 26, including stations that got
		// no marker, so the page count can exceed the marker count.
		listViews = new ArrayList();
		llDotList.removeAllViews();
		int stationIcount = nearDetailBean.stations.station.length;
		if (stationIcount > 26) {
			stationIcount = 26;
		}

		for (int i = 0; i < stationIcount; i++) {
			View vi = inflater.inflate(R.layout.list_item_viewpager, null);
			listViews.add(vi);

			// 创建底部点
			ImageView iView = new ImageView(mMainActivity);
			iView.setPadding(12, 6, 12, 6);
			iView.setImageResource(R.drawable.dot);
			llDotList.addView(iView);
			// After each dot is added, the first dot is switched to the hover image, so the first
			// dot is highlighted whatever currentPosition is.
			ImageView imageView = (ImageView) llDotList.getChildAt(0);
			if (imageView != null)
				imageView.setImageResource(R.drawable.dot_hover);
		}

		// The adapter reads nearDetailBean by page index when each page is created.
		myPagerAdapter = new FmNearStationFragmentUp.MyPagerAdapter(this, listViews);
		station_viewpager.setAdapter(myPagerAdapter);
		station_viewpager.setCurrentItem(currentPosition, true);

		// The bounding box of all station points, widened by 150 world units on the left and
		// right.
		Rect maxRect = AppUtils.getBoundingRect(pointLists);
		maxRect.right += 150;
		maxRect.left -= 150;
		// The check below returns when any edge of the padded box is below 0 or its right edge is
		// above 20000000, leaving the camera where it was.
		mMapRenderer.beginAnimations();
		if (maxRect.right > 20000000
				|| maxRect.right > 20000000
				|| maxRect.right > 20000000
				|| maxRect.right > 20000000
				|| maxRect.right < 0
				|| maxRect.left < 0
				|| maxRect.top < 0
				|| maxRect.bottom < 0) {
			return;
		}
		// Fits the box, recentres on the point returned by getCenterPoint, then commits the
		// animation begun above.
		mMapRenderer.fitWorldArea(maxRect);
		Point centerPoint = AppUtils.getCenterPoint(pointLists);
		mMapRenderer.setWorldCenter(centerPoint);
		mMapRenderer.commitAnimations(500, 0);

	}

	/***
	 * 移动到指定城市
	 */
	private void animateToCity(String cityName) {
		// The city's coordinates are scaled by 100000 to the renderer's integer units.
		DBCityModel model = AcCityList.getCityModelByCityName(mMainActivity,
				cityName);

		if (mMapRenderer != null) {
			mMapRenderer.setWorldCenter(new Point(
					(int) (model.getLat() * 100000),
					(int) (model.getLng() * 100000)));
		}

	}

	/** 检查网络通知 */
	private void checkNetNotice() {
		// The notice result comes back through requestResultCallback, the same callback the
		// station requests use.
		ActionDataHelper.requestHomeNotice(mMainActivity, asyncHttpPost,
				requestResultCallback);

	}



	/** 获取上次定位点 */
	private Point getMyPoint() {
		// Never returns null; x is the stored longitude and y the latitude written by
		// storeMylocation, and 0,0 means nothing is stored, which callers treat as no point.
		Point point = new Point();

		int mLat = mMainActivity.preferences.getInt("lastLat", 0);
		int mLon = mMainActivity.preferences.getInt("lastLon", 0);
		
		point.x = mLon;
		point.y = mLat;
		
		return point;
	}

	/** 头布局 */
	private void initHeaderView() {
		// Shows the notice button, search field and the right button labelled as the list button;
		// hides the left button and the centre title.
		relativeLayoutTitleRoot.setVisibility(View.VISIBLE);
		btnTitleLeft.setVisibility(View.GONE);
		rlImgBtnTitleLeftNotice.setVisibility(View.VISIBLE);
		txtTitleCenter.setVisibility(View.GONE);
		rlSearch.setVisibility(View.VISIBLE);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("列表");
	}



	/**
	 * Uses views found in initViews, so it must run after that method.
	 */
	private void initListener() {
		ll_search_bubble.setOnClickListener(this);
		btn_my_loc.setOnClickListener(this);
		btn_zoom_out.setOnClickListener(this);
		btn_zoom_in.setOnClickListener(this);
		rlSearch.setOnClickListener(this);

		btnTitleRight.setOnClickListener(this);
		rlImgBtnTitleLeftNotice.setOnClickListener(this);

		OnPageChangeListener onPageChangeListener1 = new StationPageChangeListener(this);
		station_viewpager.setOnPageChangeListener(onPageChangeListener1);
	}

	/** 初始化地图控件 */
	private void initMap() {
		// Without a map view the whole setup is skipped, including moveMyLocation.
		if (mMapView != null) {
			mMapView.onResume();
			mMapView.setLayoutInterface(this);
			setCursorShow(true);
			enableCompass();
			mlocation = mMainActivity.getCurrentLocation();
			// The overlay gets the location only when both the location and the overlay exist.
			if (mlocation == null || myLocationOverlay == null) {
			} else {
				myLocationOverlay.setMyLocation(mlocation);
			}

			// Registers this fragment so onDistanceChange updates the distance text and the search
			// bar.
			NaviDistanceHelper mbCursor = mMainActivity.getMbCursor();
			if(mbCursor!=null){
				mbCursor.setDistanceListener(this);
				String distanceText = mbCursor.getDistanceText();
				if (distanceText != null) {
					textView_distance.setText("距您" + distanceText);
				}
			}
			// 移动点击
			moveMyLocation();
		}
	}
	
	/**
	 * 初始化周边种类
	 */
	private void initNearbyType() {
		// Cleared first so that repeated calls leave no stale entries.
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

	/** 初始化控件 */
	private void initViews(View view) {


		// 实时定位按钮
		super.setCompassView((CompassView) view
				.findViewById(R.id.compassView_line_station));

		// The distance text and the search bubble are looked up inside the search bar root, not
		// inside the whole fragment view.
		btn_my_loc = (Button) view
				.findViewById(R.id.btn_my_loc_line_station);
		// 缩小
		btn_zoom_out = (Button) view
				.findViewById(R.id.btn_zoom_out_line_station);
		// 放大
		btn_zoom_in = (Button) view.findViewById(R.id.btn_zoom_in_line_station);

		// 线路站点信息
		llDotList = (LinearLayout) view
				.findViewById(R.id.llDotList);

		rl_viewpager = (RelativeLayout) view
				.findViewById(R.id.rl_viewpager_line_station);
		station_viewpager = (ViewPager) view
				.findViewById(R.id.station_viewpager);

		// 搜索条
		linearLayoutSearchNearbyRoot = (RelativeLayout) view
				.findViewById(R.id.rlSearchNearbyRoot);

		ll_search_bubble = (LinearLayout) linearLayoutSearchNearbyRoot
				.findViewById(R.id.ll_search_bubble);

		// 距您距离
		textView_distance = (TextView) linearLayoutSearchNearbyRoot
				.findViewById(R.id.textView_distance);

		LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) rl_viewpager
				.getLayoutParams();

	}

	/**
	 * Coordinates and title travel as bundle strings; FLAG_ACTIVITY_NEW_TASK is needed because the
	 * start comes from the application context and not from an activity.
	 */
	final void jumpOutdoorPage(double myLongitude, double myLatitude,String title){
		Intent intent = new Intent(getActivity(), TestActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("mLongitude", myLongitude + "");
        bundle.putString("mLatitude", myLatitude + "");
        bundle.putString("title", title);
        intent.putExtras(bundle);
        getActivity().getApplicationContext().startActivity(intent);
	}

	/**
	 * Warns only when no network is available; called from onResume.
	 */
	final void myToast(){
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "人家需要联网嘛~~", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 线路搜索站点
	 */
	final void searchCenterStations(boolean isMoveToCenter) {
		// 线路站点当前中心点
		if (mMapRenderer != null) {
			// Clears all markers and puts a non-clickable centre marker at the current map centre.
			mMapRenderer.removeAllAnnotations();
			centerPoint = mMapRenderer.getWorldCenter();
			int calloutType = 2;
			Annotation ann = new Annotation(calloutType, centerPoint, 7001,
					vector2D);
			CalloutStyle mCalloutStyle = ann.getCalloutStyle();

			ann.setClickable(false);
			ann.setCalloutStyle(mCalloutStyle);
			mMapView.addAnnotation(ann);
			centerLonLat = AppUtils.pointToString(centerPoint);

			Point myPoint = getMyPoint();
			String tempCity = mMainActivity.preferences.getString(
					"centerCity", null);
			String cityName = AppUtils.getCityName(mMainActivity);

			// Reuses the stored point only when it is non-zero, the current city equals the city
			// saved after the last result, and the caller did not ask for the map centre; that
			// path sends flag 0 without a progress dialog, the other sends flag 1 with one. A
			// click on the bubble passes true, so it always searches the map centre.
			if (myPoint != null && myPoint.x != 0 && myPoint.y != 0 && cityName.equals(tempCity) && !isMoveToCenter) {
				// Only the search point moves; the centre marker added above stays at the map
				// centre.
				centerPoint = myPoint;
				centerLonLat = AppUtils.pointToString(myPoint);
				// 发送请求
				ActionManager
						.getInstance()
						.getNearStationAction()
						.requestNearStations(mMainActivity,
								requestResultCallback, centerLonLat, 0);

			} else {
				showProgressDialog(R.string.searching, R.string.please_wait);
				ActionManager
						.getInstance()
						.getNearStationAction()
						.requestNearStations(mMainActivity,
								requestResultCallback, centerLonLat, 1);
			}
			// The existing pages are refreshed now; new pages are built when the result reaches
			// addAnnotations2Map.
			if (myPagerAdapter != null) {
				myPagerAdapter.notifyDataSetChanged();
			}
		}
	}

	private void setCurrentCityName() {
		String cityName = AppUtils.getCityName(mMainActivity);
		txtTitleCenter.setText(cityName);
	}

	/**
	 * 存储本次定位点
	 */
	private void storeMylocation() {
		// y is latitude and x longitude, matching how getMyPoint reads them back; each put is
		// committed.
		mMainActivity.mainEditor.putInt("lastLat",centerPoint.y).commit();
		mMainActivity.mainEditor.putInt("lastLon",centerPoint.x).commit();
	}

	public NearDetailBean getData() {
		return nearDetailBean;
	}

	public void initData() {
		// 初始化sp
		try {
			sp_station = mMainActivity.getSharedPreferences("sp_station",
					Context.MODE_PRIVATE);
			// 初始化周边种类
			initNearbyType();

			inflater = LayoutInflater.from(mMainActivity);

			mMainActivity.mainEditor.putBoolean("nearFlag", false).commit();

			// With no location yet, only a toast is shown and no request is made; onLocationChange
			// only stores the location, so the search waits for a later initData call such as the
			// one in onHiddenChanged.
			if (mlocation == null) {
				Toast.makeText(mMainActivity, "正在定位中...", Toast.LENGTH_SHORT).show();
			} else {
				// The located city from the location extras is compared with the city the user
				// chose.
				String city = mlocation.getExtras().getString("city");
				String cityName = AppUtils.getCityName(mMainActivity);
				// When the chosen city differs, the map moves to that city and the search bar is
				// shown; a cached bean for that city is replotted, otherwise a search message is
				// posted after 500 ms.
				if (!city.equals(cityName)) {
					centerCity = cityName;
					linearLayoutSearchNearbyRoot.setVisibility(View.VISIBLE);
					animateToCity(cityName);
					// 判断
					imgBtnTitleRight.setVisibility(View.GONE);

					if (nearDetailBean != null
							&& cityName.equals(nearDetailBean.city)) {
						addAnnotations2Map(nearDetailBean.stations.station);
						imgBtnTitleRight.setVisibility(View.VISIBLE);

					} else {

						// 发送Handler请求
						handler.sendEmptyMessageDelayed(
								SEARCH_CENTER_STATIONS, 500);
					}

				} else {

					// When the chosen city is the located one, the search centre is the device
					// location, given as "longitude,latitude".
					centerPoint = AppUtils.parsePoint(mlocation.getLongitude()
							+ "," + mlocation.getLatitude());
					centerLonLat = AppUtils.pointToString(centerPoint);
					centerCity = city;
					if (nearDetailBean != null
							&& cityName.equals(nearDetailBean.city)) {
						addAnnotations2Map(nearDetailBean.stations.station);

					} else {

						// 获取我的定位点
						Point myPoint = getMyPoint();
						// A stored non-zero point within 50 of the current location is searched
						// with a NearbyRequestCallback, flag 0 and no dialog; otherwise the
						// current location is searched with flag 1 behind a progress dialog.
						if (myPoint.x != 0 && myPoint.y != 0) {
							// 如果偏差不超过50则用本地存储的定位点请求
							if (NaviCoreUtil.distance(myPoint, centerPoint) <= 50) {
								String myLonLat = AppUtils.pointToString(myPoint);
								ActionManager
										.getInstance()
										.getNearStationAction()
										.requestNearStations(
												mMainActivity,
												new NearbyRequestCallback(this),
												myLonLat, 0);
							} else {
								showProgressDialog(R.string.searching,
										R.string.please_wait);
								ActionManager
										.getInstance()
										.getNearStationAction()
										.requestNearStations(mMainActivity,
												requestResultCallback,
												centerLonLat, 1);

							}

						} else {
							showProgressDialog(R.string.searching,
									R.string.please_wait);
							ActionManager
									.getInstance()
									.getNearStationAction()
									.requestNearStations(mMainActivity,
											requestResultCallback, centerLonLat,
											1);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception in the steps above is printed, and the rest of initData is skipped.
			e.printStackTrace();
		}
	}

	@Override
	protected void moveMyLocation() {
		// Shows a toast when there is no location; otherwise animates to the device position, with
		// degrees scaled by 100000.
		if (mlocation == null) {
			AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
		} else {
			// 我的地图
			Point myMapPoint = new Point( ( int ) ((mlocation.getLongitude() * 100000d)),
					 ( int ) ((mlocation.getLatitude() * 100000d)));

			if (mMapRenderer != null) {
				mMapRenderer.beginAnimations();
				mMapRenderer.setWorldCenter(myMapPoint);
				mMapRenderer.commitAnimations(500, 0);
			}
		}
	}

	@Override
	public void onAnnotationClicked(Annotation annotation, int moveGesture) {
		// The marker tag is the station index; gesture 3 also opens the list fragment at that
		// station, and the pager always turns to it.
		selectStation = annotation.getTag();
		switch (moveGesture) {
		case 3:
			getMyFragmentManager().addFragmentOfNearUp(nearDetailBean,
					selectStation);
			break;
		default:
			break;
		}
		station_viewpager.setCurrentItem(selectStation);
	}

	@Override
	public void onAnnotationSelected(Annotation annotation, int moveGesture) {
		NearDetailBean.Station station = null;
		try {
			station = nearDetailBean.stations.station[moveGesture];
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPress() {
		// Opens the transfer fragment only while this fragment is visible.
		MyFragmentManager fragmentManager = getMyFragmentManager();
		boolean visible = isVisible();
		if(visible){
			fragmentManager.addFragmentOfTransfer();
		}

	}

	@Override
	public void onCityChangedListener(String oldCity, String newCity) {
		// 城市移动至选择的城市
		animateToCity(newCity);
		txtTitleCenter.setText(newCity);
		AppUtils.saveCityName(mMainActivity, newCity);

		if (mlocation != null) {
			String string = mlocation.getExtras().getString("city");
			if (!string.equals(newCity)) {
				linearLayoutSearchNearbyRoot.setVisibility(View.VISIBLE);
			} else {
				linearLayoutSearchNearbyRoot.setVisibility(View.GONE);
				nearDetailBean = null;
				initData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_my_loc_line_station:
			moveMyLocation();
			MapMobclickAgent.onEvent(mMainActivity, "near_station", "定位点击");
			break;
		case R.id.btn_zoom_out_line_station:
			mMapView.zoomOut(btn_zoom_in, btn_zoom_out);
			MapMobclickAgent.onEvent(mMainActivity, "near_station","地图界面_放大点击");
			break;
		case R.id.btn_zoom_in_line_station:
			mMapView.zoomIn(btn_zoom_in, btn_zoom_out);
			MapMobclickAgent.onEvent(mMainActivity, "near_station", "地图界面_缩小点击");
			break;
		case R.id.ll_search_bubble:

			// Resets to the first page and station, then searches around the map centre.
			currentPosition = 0;
			selectStation = 0;
			searchCenterStations(true);
			break;
		
		// The title's list button opens the list at the selected station; the image button opens
		// it without a position.
		case R.id.btnTitleRight:
			getMyFragmentManager().addFragmentOfNearUp(nearDetailBean,
					selectStation);

			break;
		case R.id.imgBtnTitleRight_LineStation:
			getMyFragmentManager().addFragmentOfNearUp(nearDetailBean);

			break;
		case R.id.rlSearch:
			getMyFragmentManager().addSearch();
			MapMobclickAgent.onEvent(mMainActivity, "near_station", "线路站点搜索进入");
			break;
		case R.id.relativeLayoutTitleRoot:
			// This fragment is passed as the ICityChangedListener, so the chosen city arrives in
			// onCityChangedListener; the search bar is hidden meanwhile.
			getMyFragmentManager().addFragmentOfCityList(this);
			linearLayoutSearchNearbyRoot.setVisibility(View.GONE);
			MapMobclickAgent.onEvent(mMainActivity, "city");

			break;
			case R.id.rlImgBtnTitleLeftNotice:
				// The tip badge is hidden first; when offline, a toast is shown and no fragment
				// opens.
				txtTitleRightNoticeTips.setVisibility(View.GONE);
				if (!AppUtils.isNetworkAvailable(getActivity())) {
					baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
					break;
				}
				HashMap<String, Object> rightParam = new HashMap<String, Object>();
				FmActivityFragment fragment = new FmActivityFragment();
				fragment.setFrom("push");
				getMyFragmentManager().replaceFragmentAddBackStack(fragment,rightParam);
				MapMobclickAgent.onEvent(mMainActivity, "tools", "彩虹活动");
				break;
		case R.id.txtTitleCenter_LineStation:
			animateToCity(txtTitleCenter.getText().toString());
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// initViews must run before the header, map and listeners because they use its fields;
		// initMap sets mlocation before initData reads it.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_near_station_up);
		showMenuFooter();
		// 底部初始化
		disableButton(btnAround);
		initViews(view);
		initHeaderView();
		initMap();
		initListener();
		initData();
		getMyFragmentManager().toggleView(true);
		return view;
	}

	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resets "isBack", detaches the map's layout callback and stops the distance cursor.
		SharedPreferences.Editor edit = mMainActivity.preferences
				.edit();
		edit.putBoolean("isBack", false).commit();

		// 关闭光标覆盖物
		mMapView.setLayoutInterface(null);
		setCursorShow(false);
	}

	@Override
	public void onDistanceChange(float distance) {
		// The search bar appears once the map centre is more than 500 from the last search centre
		// and hides again when it comes back within 500.
		if (mMapRenderer != null && centerPoint != null) {
			Point worldCenter = mMapRenderer.getWorldCenter();
			if (NaviCoreUtil.distance(centerPoint, worldCenter) > 500) {
				// 出现搜索此区域按钮
				linearLayoutSearchNearbyRoot.setVisibility(View.VISIBLE);
			} else {
				// 隐藏搜索此区域按钮
				linearLayoutSearchNearbyRoot.setVisibility(View.GONE);
			}
		}

		textView_distance
				.setText("距您" + AppUtils.formatDistance((int) distance));

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The distance cursor follows visibility; when the fragment is shown with an empty back
		// stack, the map is resumed, POI and long-press clicks are turned off, view shift is set
		// to 0 and elevation to 90, and initData runs again.
		super.onHiddenChanged(hidden);
		// 切换光标覆盖物
		setCursorShow(!hidden);
		if (!hidden && mMainActivity.getSupportFragmentManager().getBackStackEntryCount() == 0) {

			checkNetNotice();
			mMainActivity.mainEditor.putBoolean("nearFlag", false).commit();

			if (mMapView != null) {
				mMapView.onResume();
				mMapView.setLayoutInterface(this);
				mMapView.setPoiClick(false);
				mMapView.setLongPressClick(false);
				mMapRenderer.setViewShift(0f);
				mMapRenderer.setElevation(90f);
			}
			initData();

			setCurrentCityName();
			enableCompass();
			checkNetNotice();
		}
	}

	@Override
	public void onLocationChange(Location location) {
		// Stored for the next initData, moveMyLocation or toWalkMap call.
		mlocation = location;
		
		if (myLocationOverlay != null) {
			myLocationOverlay.onLocationChanged(mlocation);
			myLocationOverlay.updateOverlay();
		}
	}

	@Override
	public void onPoiSelected(String name, Point pt) {


	}

	@Override
	public void onResume() {
		super.onResume();
		this.myToast();

	}

	@Override
	public void onSuccess(Object data) {
		// Dispatches on the result type: an OUTRoute opens line details, a NearDetailBean is
		// plotted, and a list of OUTStation opens the nearby-type fragment.
		super.onSuccess(data);
		dissProgressDialog();
		try {
			if (data instanceof OUTRoute) {

				OUTRoute mOutRoute = (OUTRoute) data;

				if (AppUtils.isEmpty(mOutRoute.getCityName())) {
					// A route with an empty city name gets the current city before it is saved.
					mOutRoute.setCityName(AppUtils.getCityName(mMainActivity));
				}
				ActionDataHelper.saveRoute(mMainActivity, mOutRoute);
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("mOUTRoute", mOutRoute);
				getMyFragmentManager().addFragmentOfLineDetail(param);
				MapMobclickAgent.onEvent(mMainActivity, "near_station", "线路详情进入");

			} else if (data instanceof NearDetailBean) {
				nearDetailBean = (NearDetailBean) data;

				NearDetailBean.Station[] stations = nearDetailBean.stations.station;
				if (linearLayoutSearchNearbyRoot.isShown()) {
					linearLayoutSearchNearbyRoot.setVisibility(View.GONE);
				}
				if (stations.length != 0) {
					// 判断
					imgBtnTitleRight.setVisibility(View.VISIBLE);
					station_viewpager.setVisibility(View.VISIBLE);

					addAnnotations2Map(stations);

					int calloutType = 2;
					// The centre marker is added again because addAnnotations2Map cleared all
					// annotations.
					Annotation ann = new Annotation(calloutType, centerPoint,
							7001, vector2D);

					CalloutStyle mCalloutStyle = ann.getCalloutStyle();

					ann.setClickable(false);
					ann.setCalloutStyle(mCalloutStyle);
					if (mMapView != null) {
						mMapView.addAnnotation(ann);
					}

				} else {
					imgBtnTitleRight.setVisibility(View.GONE);
					station_viewpager.setVisibility(View.GONE);
					Toast.makeText(mMainActivity, "周边无站点...", Toast.LENGTH_SHORT)
							.show();
				}
				// 存储上次定位点

				storeMylocation();

				mMainActivity.mainEditor.putString("centerCity", centerCity).commit();
			} else if (data instanceof ArrayList) {
				ArrayList stationList = (ArrayList) data;
				// A toast is shown when the list is empty or its first element is not an
				// OUTStation.
				if (stationList == null || stationList.isEmpty() ||  !(stationList.get(0) instanceof OUTStation)) {
					Toast.makeText(mMainActivity, "无搜索结果...",
							Toast.LENGTH_SHORT).show();

				} else if (stationList != null && !stationList.isEmpty()) {
					toNearTypeFragment(stationList);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询周边种类信息
	 */
	public void requestNearTypeInfo(String type, Point centerPoint2) {
		// 发送请求
		showProgressDialog(R.string.searching, R.string.please_wait);

		// A label missing from mHt_NearbyType yields null; the radius of 500 is sent as a string.
		String nearStr = (String) mHt_NearbyType.get(type);
		int nearDistance = 500;
		ActionDataHelper.requestNearbyData(mMainActivity,
				requestResultCallback, AppUtils.getCityName(mMainActivity),
				nearStr, nearDistance + "", centerPoint2.x, centerPoint2.y);

	}

	/**
	 * 搜索线路
	 * 
	 * @param name
	 *            线路名称
	 */
	public void searchRouteByLineName(String name) {
		showProgressDialog(R.string.searching, R.string.please_wait);
		String city = AppUtils.getCityName(mMainActivity);
		// The result arrives through requestResultCallback.
		ActionDataHelper.requestRouteByLine(mMainActivity, null, city, name,
				requestResultCallback, null);

	}

	/**
	 * Starts or disables the main activity's distance cursor; the cursor must exist.
	 */
	public void setCursorShow(boolean show) {
		NaviDistanceHelper mbCursor = mMainActivity.getMbCursor();
		if (show) {
			mbCursor.start();
		} else {
			mbCursor.disable();
		}
	}

	/**
	 * 保存数据
	 */
	public void setData(NearDetailBean nearDetailBean, int currentPosition) {
		// Only stores the values; they are used once initData finds a bean for the current city.
		this.nearDetailBean = nearDetailBean;
		this.currentPosition = currentPosition;

	}


	public void toNearTypeFragment(ArrayList stationLists) {
		FmNearTypeFragment fragment = new FmNearTypeFragment();
		fragment.setStationLists(stationLists);
		getMyFragmentManager().replaceFragment(fragment, null, true, false);

	}

	/***
	 * 跳转到步行路线
	 */
	public void toWalkMap(int lon, int lat, String name) {
		// The start is the device location scaled by 100000; the end lon and lat are taken as
		// already scaled. mlocation must not be null.
		OUTPoiObject startPoi = new OUTPoiObject();
		startPoi.setName(mlocation.getExtras().getString("address"));
		startPoi.setLon((int) (mlocation.getLongitude() * 100000d));
		startPoi.setLat((int) (mlocation.getLatitude() * 100000d));

		OUTPoiObject endPoint = new OUTPoiObject();
		endPoint.setName(name);
		endPoint.setLat(lat);
		endPoint.setLon(lon);

		getMyFragmentManager().addFragmentOfWalkPlans(startPoi,endPoint,null,false);
		MapMobclickAgent.onEvent(mMainActivity, "near_station", "步行界面进入");
	}

	/**
	 * Pages are prebuilt views from mListViews; instantiateItem binds station data into them by
	 * position.
	 */
	public static class MyPagerAdapter extends PagerAdapter {
	    public List mListViews;
	    final FmNearStationFragmentUp fragment;

	    public MyPagerAdapter(FmNearStationFragmentUp up, List list) {
	        super();
	        this.fragment = up;
	        this.mListViews = list;
	    }

	    @Override
	    public void destroyItem(View container, int position, Object object) {
	        ((ViewPager) container).removeView((View) this.mListViews.get(position));
	    }

	    @Override
	    public void finishUpdate(View container) {
	    }

	    @Override
	    public int getCount() {
	        return this.mListViews.size();
	    }

	    @Override
	    public Object instantiateItem(View container, int position) {
	        // Writes the fragment's scratch fields and then reads them back to fill this page.
	        this.fragment.stationName = this.fragment.nearDetailBean.stations.station[position].name;
	        this.fragment.stationDistance = this.fragment.nearDetailBean.stations.station[position].distance;
	        String routeNames = this.fragment.nearDetailBean.stations.station[position].routeNames;
	        // Counts the comma-separated route names: "1,5,12" gives 3, and an empty string gives
	        // 1.
	        this.fragment.myStationCount = routeNames.split(",").length;
	        View indicatorView = (View) this.mListViews.get(position);
	        ImageView imageViewLetter = (ImageView) indicatorView.findViewById(R.id.imageViewLetter);
	        ImageView localItemView = (ImageView) indicatorView.findViewById(R.id.localItemView);
	        ImageView outDoorMap = (ImageView) indicatorView.findViewById(R.id.outDoorMap);
	        ImageView icon_next_station = (ImageView) indicatorView.findViewById(R.id.icon_next_station);
	        TextView lineCount = (TextView) indicatorView.findViewById(R.id.lineCount);
	        TextView walk_plan_distance = (TextView) indicatorView.findViewById(R.id.walk_plan_distance);
	        TextView station_name = (TextView) indicatorView.findViewById(R.id.station_name);
	        RelativeLayout linearLayoutStationItem = (RelativeLayout) indicatorView.findViewById(R.id.linearLayoutStationItem);
	        TextView station_numbers = (TextView) indicatorView.findViewById(R.id.station_numbers);
	        imageViewLetter.setImageResource(this.fragment.planLetterArr[position]);
	        // Keeps the part before the decimal point: "123.45" shows as "123米".
	        walk_plan_distance.setText(this.fragment.stationDistance.split("\\.")[0] + "米");
	        station_name.setText(this.fragment.stationName);
	        station_numbers.setText(this.fragment.myStationCount + "条");
	        OUTStation outStation = new OUTStation();
	        linearLayoutStationItem.setOnClickListener(new StationItemClickListener(this));
	        outStation.setStationName(this.fragment.nearDetailBean.stations.station[position].name);
	        // The favourite icon reflects whether a station with this name is saved.
	        if (ActionDataHelper.isFavoriteStation(this.fragment.mMainActivity, outStation)) {
	            localItemView.setImageResource(R.drawable.already_collect);
	        } else {
	            localItemView.setImageResource(R.drawable.not_to_collect);
	        }

	        // Each button gets a StationActionClickListener with the page position and a code; the
	        // favourite icon also passes itself so its image can change.
	        localItemView.setOnClickListener(new StationActionClickListener(this, position, 2, localItemView));
	        outDoorMap.setOnClickListener(new StationActionClickListener(this, position, 0));
	        icon_next_station.setOnClickListener(new StationActionClickListener(this, position, 1));
	        lineCount.setOnClickListener(new StationActionClickListener(this, position, 1));
	        ((ViewPager) container).addView(indicatorView, 0);
	        return indicatorView;
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        boolean isSame;
	        // A page's key object is its own view, because instantiateItem returns the view.
	        if (view == object) {
	            isSame = true;
	        } else {
	            isSame = false;
	        }

	        return isSame;
	    }

	    @Override
	    public void restoreState(Parcelable state, ClassLoader loader) {
	    }

	    @Override
	    public Parcelable saveState() {
	        // No pager state is saved; restoreState also ignores what it receives.
	        return null;
	    }

	    @Override
	    public void startUpdate(View container) {
	    }
	}
}
