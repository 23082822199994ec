/*
 * Runs the map page for searching around the user's position. Picking a category in the left list
 * sends a request with the saved radius and a point in 1e-5-degree units. onSuccess receives the
 * stations, frames the map on them and refills the left list, which also sets mShowNearbyType. A
 * station tap or bubble tap then requests a route from the current location to that station,
 * stored in mRouteObject and redrawn through mUpdateUIHandler. Static fields keep the last results
 * and screen state, so that initViews can rebuild the page after onDestroyView recorded it in
 * mDestroySaveType.
 */
package com.ellaza.rainbowbus.fragments.around;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteObject.SegInfo;
import com.ellaza.android.search.route.RouteSearcher;
import com.ellaza.android.search.route.RouteSearcherImpl;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.DriveByLatLon;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.newmap.DistanceChangeListener;
import com.ellaza.rainbowbus.newmap.NaviDistanceHelper;
import com.ellaza.rainbowbus.overlay.MapLineOverlay;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/** @description 地图浏览页面  */
public class FmAroundFragment extends AboutMapAbstractFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, SearcherListener,
		LayoutInterface, OnLocationChangedListener, DistanceChangeListener {
	private CustomProgressDialog customProgressDialog;
	private View linearLayoutSearchNearbyRoot;
	private Button btn500;
	private Button btn800;
	private Button btn1000;
	private Button btn2000;
	private Button btnDialogCancle;
	private CompassView btn_switch_3D;
	private Button btn_my_loc;
	Button btn_my_loc_guide;
	private Button btn_zoom_in;
	private Button btn_zoom_out;
	private Button btn_route_previous;
	private Button btn_route_next;

	private TextView textView_title_left;
	private ListView listViewShowMapStation;

	View map_left_view;
	private TextView textView_hide_left;

	// 气泡
	private View ll_search_bubble;
	private TextView textView_distance;

	/**
	 * Maps a shortened line name to the index in stationLists of the first station found on that
	 * line; onItemClick uses it to pick the route destination for a chosen line.
	 */
	private Hashtable<String, Integer> mHt_LineNames = new Hashtable<String, Integer>();
	/**
	 * Kept parallel with lineAllNameLists: the same position holds the shortened name here and the
	 * full name there, because computeLineName always inserts into both at the same place.
	 */
	private ArrayList<String> lineNameLists = new ArrayList<String>();
	private ArrayList<String> lineAllNameLists = new ArrayList<String>();
	private ArrayList<String> stationNameLists = new ArrayList<String>();
	private ArrayList<String> nearbyNameLists = new ArrayList<String>();
	private ArrayList<String> typeNameLists = new ArrayList<String>();
	/**
	 * Category label to the type code string sent to requestNearbyData; the two station-based
	 * categories map to an empty string, which mapPoiToOtherPage uses to pick the passline page
	 * over the nearby-detail page.
	 */
	private HashMap<String, String> mHt_NearbyType = new HashMap<String, String>();

	/**
	 * Set by getCarOrWalkRouteFromNet and read by onResult; onResult only acts on 0 and 3.
	 */
	private int who_request_data;
	private RouteSearcher mRouteSearcher;
	boolean isShowMyCompass = false;

	private SharedPreferences sp;

	LinearLayout ll_show_route;

	/** 路线返回的对象 */
	static RouteObject mRouteObject;
	/**
	 * True while the 3D compass is off; the btn_my_loc_guide case in onClick flips it, and
	 * disableMyCompass resets it to true.
	 */
	private boolean isOpenGuide = true;

	/**
	 * Values of mShowNearbyType: the category picker, then line, station and category result
	 * lists; onItemClick handles 2 and 3 together through a >= test, so this order matters.
	 */
	private final static int TYPE_DEFAULT = 0;
	private final static int TYPE_show_line_nameLists = 1;
	private final static int TYPE_show_station_nameLists = 2;
	private final static int TYPE_show_nearby_type_nameLists = 3;

	/**
	 * Stays -1 until initViews or a result list assigns one of the TYPE_ values.
	 */
	private int mShowNearbyType = -1;// 默认没有显示附近列表

	/**
	 * Written by onDestroyView and read by initViews on the next view: mShowNearbyType + 100 when
	 * the result list was on screen, mShowNearbyType itself when the route panel was, and -1 when
	 * the view died before onStart.
	 */
	public static int mDestroySaveType = -1;
	/**
	 * Set in onCreateView and cleared in onStart, so a view destroyed before it started does not
	 * save a state to restore.
	 */
	public static boolean isInitAgain = false;

	ArrayList stationLists;

	/**
	 * Static copy of the last station result, kept across view destruction (cleanAllMapOverlays
	 * nulls only the instance list) so initViews can rebuild lists and markers from it.
	 */
	private static ArrayList staticStationLists = new ArrayList();
	/** Android框架的消息机制Handler,此常量用于标记的顺序号,表示更新UI */
	static final int UPDATA_VIEW = 0;
	private static final int INIT_LINE_STATION = 1;
	/**
	 * Index in stationLists of the station the current route leads to; the route-restore branches
	 * of initViews read it to decide whether to show the transfer-plan button.
	 */
	static int mCurrentSelectPosition = -1;
	/**
	 * Messages UPDATA_VIEW and INIT_LINE_STATION go to AroundHandlerCallback on the main thread,
	 * which lets network callbacks hand work back to the UI.
	 */
	private Handler mUpdateUIHandler = new Handler(new AroundHandlerCallback(this));

	/**
	 * Shortened name of the line chosen in line mode; null marks a route to a plain station, which
	 * changes the end-bubble title and the branch taken in mapPoiToOtherPage.
	 */
	private String mLineKey;

	/** 保存用户点击路线的名称 */
	private String mLineAllName;

	/**
	 * Segment index being viewed on the route and the segment count; both are overwritten by every
	 * viewRouteNode call and bound the previous/next buttons.
	 */
	private int index = 0;
	private int count = 0;
	private int maxSize = 0;

	/**
	 * Centre of the last search, in 1e-5 degrees with longitude as x and latitude as y;
	 * onDistanceChange measures map movement from it.
	 */
	private Point mLastGeoPoint;
	/**
	 * Centre of the bounding box of the last result; goBack returns the map to it, and detail
	 * pages receive it.
	 */
	private Point mMapCenterGp;
	/**
	 * Static title saved before leaving for another page, shown again when initViews restores a
	 * route view.
	 */
	private static String mTitleInfo = "";
	/**
	 * Static label of the chosen category; onSuccess reads it to decide which list to build, and
	 * it keys mHt_NearbyType.
	 */
	private static String mCurrentNearbyName = "";

	/**
	 * Station the displayed route leads to; the transfer-plan button and mapPoiToOtherPage read
	 * it, and goBack and mapPoiToOtherPage reset it to null.
	 */
	OUTStation mTmpRouteOutStation;
	MapLineOverlay mLineItemizedOverlay;
	/**
	 * Set by the four-argument addPoiOverlays when it is given a non-empty key; mapPoiToOtherPage
	 * then requests the whole line instead of opening a station page.
	 */
	private boolean isShowLineNameToBubble = false;
	/**
	 * List currently drawn with a selected bubble; null means nothing is selected, and
	 * onMapItemClick then draws stationLists instead.
	 */
	List poiLists;
	/**
	 * 存储当前气泡的位置
	 */
	int poiIndex = 0;

	/**
	 * Lets callers read which marker of poiLists holds the open bubble.
	 */
	public int getCurrentBubbleIndex() {
		return poiIndex;
	}

	Location mlocation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent creates mMapView, mMapRenderer and the title buttons used below;
		// setContentView inflates this page's layout into it.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(v, R.layout.ui_frag_around);
		showMenuFooter();

		// Marks a fresh view; onStart clears this, and onDestroyView only saves the screen state
		// once it has been cleared.
		isInitAgain = true;

		disableButton(btnAround);
		initHeaderView();
		initNearbyType();

		if (mMapView != null) {
			mMapView.setLayoutInterface(this);

			// The cursor reports distance changes to onDistanceChange, which shows the "search
			// here" bar.
			NaviDistanceHelper mbCursor = mMainActivity.getMbCursor();
			if (mbCursor != null) {
				mbCursor.setDistanceListener(this);
			}
			if (mMapRenderer != null) {
				mMapRenderer.setViewShift(0);
			}
			// Views, the dialog, the overlay and the searcher are all set up only when a map view
			// exists.
			initViews(v);
		}
		// Called after initViews because btn_switch_3D is looked up there.
		super.setCompassView(btn_switch_3D);
		return v;
	}

	private int mCurrentZoomLevel = 1;

	private void initViews(View v) {

		// The "filter" preferences keep the last radius under "distance" and its title under
		// "name"; searchNextPage writes both.
		sp = mMainActivity.getSharedPreferences("filter", Context.MODE_PRIVATE);
		String title = mMainActivity.getString(R.string.rainbow_filter_info);
		if (sp != null) {
			title = sp.getString("name", title);
		}

		map_left_view = (View) v.findViewById(R.id.map_left_view);
		textView_hide_left = (TextView) v.findViewById(R.id.textView_hide_left);
		textView_title_left = (TextView) v
				.findViewById(R.id.textView_title_left);
		textView_hide_left.setOnClickListener(this);

		listViewShowMapStation = (ListView) v
				.findViewById(R.id.listViewShowMapStation);
		listViewShowMapStation.setOnItemClickListener(this);

		btn_my_loc = (Button) v.findViewById(R.id.Map_my_loc);
		btn_my_loc.setOnClickListener(this);
		btn_my_loc_guide = (Button) v.findViewById(R.id.btn_my_loc_guide);
		btn_my_loc_guide.setOnClickListener(this);
		btn_switch_3D = (CompassView) v.findViewById(R.id.btn_switch_3D);
		btn_zoom_in = (Button) v.findViewById(R.id.Map_zoom_in);
		btn_zoom_in.setOnClickListener(this);
		btn_zoom_out = (Button) v.findViewById(R.id.Map_zoom_out);
		btn_zoom_out.setOnClickListener(this);

		ll_show_route = (LinearLayout) v.findViewById(R.id.ll_show_route);
		ll_show_route.setVisibility(View.GONE);

		btn_route_previous = (Button) v.findViewById(R.id.btn_route_previous);
		btn_route_previous.setOnClickListener(this);
		btn_route_next = (Button) v.findViewById(R.id.btn_route_next);
		btn_route_next.setOnClickListener(this);

		// The radius dialog holds the 500/800/1000/2000 buttons wired just below.
		customProgressDialog = CustomProgressDialog.createDialog(
				mMainActivity, R.layout.dialog_more_nearby_result_show, true);

		btn500 = (Button) customProgressDialog.findViewById(R.id.btn500);
		btn500.setOnClickListener(this);
		btn800 = (Button) customProgressDialog.findViewById(R.id.btn800);
		btn800.setOnClickListener(this);
		btn1000 = (Button) customProgressDialog.findViewById(R.id.btn1000);
		btn1000.setOnClickListener(this);
		btn2000 = (Button) customProgressDialog.findViewById(R.id.btn2000);
		btn2000.setOnClickListener(this);
		btnDialogCancle = (Button) customProgressDialog
				.findViewById(R.id.btnDialogCancle);
		btnDialogCancle.setOnClickListener(this);

		ll_search_bubble = (View) v.findViewById(R.id.ll_search_bubble);
		textView_distance = (TextView) v.findViewById(R.id.textView_distance);
		ll_search_bubble.setOnClickListener(this);

		linearLayoutSearchNearbyRoot = v
				.findViewById(R.id.linearLayoutSearchNearbyRoot);

		// The searcher reports route results to onResult through setOnResultListener.
		mLineItemizedOverlay = new MapLineOverlay(mMainActivity, mMapRenderer);
		mRouteSearcher = new RouteSearcherImpl(mMainActivity
				.getApplicationContext());
		mRouteSearcher.setOnResultListener(this);

		stationLists = new ArrayList();

		// Restore of a view where the result list was visible: 101, 102 and 103 rebuild the line,
		// station or category list from staticStationLists and draw its markers; 100 falls back to
		// the category picker.
		if (mDestroySaveType >= 100) {
			map_left_view.setVisibility(View.VISIBLE);

			mlocation = mMainActivity.getCurrentLocation();

			stationLists = staticStationLists;
			computeMapCenter(stationLists);

			if (mDestroySaveType == 101) {
				computeLineName(stationLists, true);
			} else if (mDestroySaveType == 102) {
				computeStationName(stationLists, true);
			} else if (mDestroySaveType == 103) {
				computNearbyTypeName(stationLists, true);
			} else {
				btnTitleLeft2.setVisibility(View.GONE);
				btnTitleLeft.setVisibility(View.GONE);

				mShowNearbyType = TYPE_DEFAULT;
				textView_title_left.setText("请选择:");
				listViewShowMapStation.setAdapter(new NearbyListAdapter(this,
						typeNameLists));
			}
			// Draws the saved stations again with the poiIndex marker selected and the map centred
			// on it.
			addPoiOverlays(stationLists, poiIndex, "", true);
			btnTitleLeft.setVisibility(View.VISIBLE);
			btnTitleLeft2.setVisibility(View.GONE);
			setTxtTitle(title, true);
		} else if (mDestroySaveType == 1) {
			// 最后访问为路线查询
			mlocation = mMainActivity.getCurrentLocation();
			stationLists = staticStationLists;
			computeMapCenter(stationLists);
			computeLineName(stationLists, false);
			setTxtTitle(mTitleInfo, false);
			map_left_view.setVisibility(View.GONE);

			// Needs staticStationLists to be non-empty and mCurrentSelectPosition to be a valid
			// index into it.
			if (showTransferPlans((OUTStation) stationLists
					.get(mCurrentSelectPosition))) {
				btnTitleRight.setVisibility(View.VISIBLE);
			} else {
				btnTitleRight.setVisibility(View.GONE);
			}
			mUpdateUIHandler.sendEmptyMessage(UPDATA_VIEW);
		} else if (mDestroySaveType == 2) {
			mlocation = mMainActivity.getCurrentLocation();

			stationLists = staticStationLists;
			computeMapCenter(stationLists);
			computeStationName(stationLists, false);
			setTxtTitle(mTitleInfo, false);
			map_left_view.setVisibility(View.GONE);
			if (showTransferPlans((OUTStation) stationLists
					.get(mCurrentSelectPosition))) {
				btnTitleRight.setVisibility(View.VISIBLE);
			} else {
				btnTitleRight.setVisibility(View.GONE);
			}
			mUpdateUIHandler.sendEmptyMessage(UPDATA_VIEW);
		} else if (mDestroySaveType == 3) {
			// Unlike the line and station restores, this branch also draws the category markers.
			mlocation = mMainActivity.getCurrentLocation();

			stationLists = staticStationLists;
			computeMapCenter(stationLists);
			computNearbyTypeName(stationLists, true);
			setTxtTitle(mTitleInfo, false);
			map_left_view.setVisibility(View.GONE);
			if (showTransferPlans((OUTStation) stationLists
					.get(mCurrentSelectPosition))) {
				btnTitleRight.setVisibility(View.VISIBLE);
			} else {
				btnTitleRight.setVisibility(View.GONE);
			}

			mUpdateUIHandler.sendEmptyMessage(UPDATA_VIEW);
		} else {
			setTxtTitle("彩虹查周边", false);
			map_left_view.setVisibility(View.VISIBLE);

			mShowNearbyType = TYPE_DEFAULT;
			textView_title_left.setText("请选择:");
			listViewShowMapStation.setAdapter(new NearbyListAdapter(this,
					typeNameLists));
		}
		/**
		 * 开启compass
		 */
		enableCompass();
		// Only centres the map when mlocation is still null, which holds on the fresh path; the
		// restore paths set mlocation above.
		onLocationChange(mMainActivity.getCurrentLocation());
	}


	/**
	 * Returns true when the straight-line distance from mlocation to the station, by
	 * AppUtils.getDistance, exceeds 1000, and false when there is no location yet; callers show
	 * the "方案" transfer-plan button on true.
	 */
	private boolean showTransferPlans(OUTStation mOUTStation) {
		if (mlocation == null)
			return false;
		return AppUtils.getDistance(mlocation.getLongitude(),
				mlocation.getLatitude(), mOUTStation.getStationCoordinate()
						.getLng(), mOUTStation.getStationCoordinate().getLat()) > 1000;
	}

	private void initHeaderView() {
		// btnTitleLeft and btnTitleLeft2 both lead to goBack; btnTitleLeft2, labelled "展开",
		// appears once the left list has been hidden.
		btnTitleLeft.setVisibility(View.GONE);
		btnTitleLeft.setOnClickListener(this);

		btnTitleLeft2.setVisibility(View.GONE);
		btnTitleLeft2.setText("展开");
		btnTitleLeft2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.selector_xiala, 0);
		btnTitleLeft2.setOnClickListener(this);

		btnTitleRight.setOnClickListener(this);
		btnTitleRight.setText("方案");
	}

	private void initNearbyType() {

		// The order here is the row order of the category picker, so onItemClick reads the label
		// by list position.
		typeNameLists.clear();
		typeNameLists.add("附近线路");
		typeNameLists.add("附近站点");
		typeNameLists.add("餐饮服务");
		typeNameLists.add("周边酒店");
		typeNameLists.add("周边商场");
		typeNameLists.add("周边景点");
		typeNameLists.add("电影院");
		typeNameLists.add("KTV");
		typeNameLists.add("周边银行");
		typeNameLists.add("周边厕所");
		typeNameLists.add("附近医院");
		typeNameLists.add("附近药店");

		// Type codes are sent unchanged to requestNearbyData; the two station categories have
		// empty codes and use requestAroundStations instead.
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
	 * Repeats the current search with a new centre and radius. It does nothing but show a toast
	 * while the category picker is showing. Otherwise it clears the route, bubble and line
	 * overlay, then sends the request for the current mode. A null geoPoint means the current map
	 * centre.
	 */
	private void searchNextPage(Point geoPoint, String strInfo, int distance) {
		customProgressDialog.dismiss();

		if (mShowNearbyType == TYPE_DEFAULT) {
			AppUtils.showToast(mMainActivity, "请选择周边类型后筛选...",
					Toast.LENGTH_LONG);
		} else {
			// 每次重新搜索时，把纤细清空，
			ll_show_route.setVisibility(View.GONE);
			poiLists = null;
			mMapView.clearBubble();// 每次都清空气泡
			mLineItemizedOverlay.clean();// 路线须清空
			disableMyCompass();

			txtTitleCenter.setText(strInfo.toString());

			showProgressDialog(R.string.waiting_and_refreshing,
					R.string.query_nearby_stations);

			if (geoPoint == null) {
				geoPoint = mMapRenderer.getWorldCenter();
			}

			// Recorded before the request so that onDistanceChange and the next radius change
			// measure from this point.
			mLastGeoPoint = geoPoint;
			// Line and station lists both come from the same around-stations request; the response
			// is split into lines or stations only in onSuccess.
			if (mShowNearbyType == TYPE_show_line_nameLists
					|| mShowNearbyType == TYPE_show_station_nameLists) {
				ActionDataHelper.requestAroundStations(mMainActivity,
						asyncHttpPost, geoPoint.x, geoPoint.y, distance,
						AppUtils.getCityName(mMainActivity),
						requestResultCallback);

			} else if (mShowNearbyType == TYPE_show_nearby_type_nameLists) {
				String typeCode = mHt_NearbyType.get(mCurrentNearbyName);
				ActionDataHelper.requestNearbyData(mMainActivity,
						requestResultCallback,
						AppUtils.getCityName(mMainActivity), typeCode, ""
								+ distance, geoPoint.x, geoPoint.y);
			}
			// The radius and its title are saved only after a request is sent, so the picker path
			// never changes them; commit writes synchronously.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("name", strInfo);
			editor.putInt("distance", distance);
			editor.commit();
		}
	}

	/**
	 * Disables the button of the saved radius so it cannot be picked again, for example 800
	 * disables btn800; a saved value other than the four leaves all enabled.
	 */
	private void initFilterButtonEnable() {
		int distance = 500;
		if (sp != null) {
			distance = sp.getInt("distance", 500);
		}

		btn500.setEnabled(true);
		btn800.setEnabled(true);
		btn1000.setEnabled(true);
		btn2000.setEnabled(true);

		if (distance == 500) {
			btn500.setEnabled(false);
		} else if (distance == 800) {
			btn800.setEnabled(false);
		} else if (distance == 1000) {
			btn1000.setEnabled(false);
		} else if (distance == 2000) {
			btn2000.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// The title of the saved radius, e.g. 1000 gives rainbow_filter_info_1000; only the
		// Map_my_loc case uses it.
		int distance = 500;
		if (sp != null) {
			distance = sp.getInt("distance", 500);
		}
		String title = mMainActivity.getString(R.string.rainbow_filter_info);

		if (distance == 500) {
			title = mMainActivity.getString(R.string.rainbow_filter_info);
		} else if (distance == 800) {
			title = mMainActivity.getString(R.string.rainbow_filter_info_800);
		} else if (distance == 1000) {
			title = mMainActivity.getString(R.string.rainbow_filter_info_1000);
		} else if (distance == 2000) {
			title = mMainActivity.getString(R.string.rainbow_filter_info_2000);
		}

		switch (v.getId()) {
		// Reached by tapping the title, which is only clickable when setTxtTitle was given true.
		case R.id.textView_title_center:
			initFilterButtonEnable();
			customProgressDialog.show();
			MapMobclickAgent.onEvent(mMainActivity, "around", "设置周边查询距离");
			break;
		case R.id.btn500:
			// 周边 500 米
			searchNextPage(mLastGeoPoint,
					mMainActivity.getString(R.string.rainbow_filter_info), 500);
			break;
		case R.id.btn800:
			searchNextPage(mLastGeoPoint,
					mMainActivity.getString(R.string.rainbow_filter_info_800),
					800);
			break;
		case R.id.btn1000:
			searchNextPage(mLastGeoPoint,
					mMainActivity.getString(R.string.rainbow_filter_info_1000),
					1000);
			break;

		case R.id.btn2000:
			searchNextPage(mLastGeoPoint,
					mMainActivity.getString(R.string.rainbow_filter_info_2000),
					2000);
			break;

		case R.id.btnDialogCancle:
			customProgressDialog.dismiss();
			break;
		// Moves to the user's position. With no result list yet, or with a route shown, it only
		// animates the map there. Otherwise it first searches again around the position with the
		// saved radius. Coordinates are degrees times 1E5, so longitude 116.4 becomes 11640000.
		case R.id.Map_my_loc:// 定位按钮
			if (mlocation == null) {
				AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
				break;
			}

			mLastGeoPoint = new Point((int) (mlocation.getLongitude() * 1E5),
					(int) (mlocation.getLatitude() * 1E5));
			if (!ll_show_route.isShown()&&mShowNearbyType!=TYPE_DEFAULT) {
				searchNextPage(mLastGeoPoint, title, distance);
			}
			mMapRenderer.beginAnimations();
			mMapRenderer.setWorldCenter(new Point(
					(int) (mlocation.getLongitude() * 1E5),
					(int) (mlocation.getLatitude() * 1E5)));
			mMapRenderer.commitAnimations(500, 0);

			break;
		case R.id.btn_my_loc_guide:
			if (mlocation == null) {
				AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
				break;
			}
			// Toggles the 3D compass and swaps the button background to match, then recentres on
			// the user.
			if (isOpenGuide) {
				btn_my_loc_guide
						.setBackgroundResource(R.drawable.selector_gps_effect_click);
				isOpenGuide = false;
				enable3DCompass();
			} else {
				btn_my_loc_guide
						.setBackgroundResource(R.drawable.selector_gps_effect);
				isOpenGuide = true;
				disable3DCompass();
			}
			mMapRenderer.beginAnimations();
			mMapRenderer.setWorldCenter(new Point(
					(int) (mlocation.getLongitude() * 1E5),
					(int) (mlocation.getLatitude() * 1E5)));
			mMapRenderer.commitAnimations(500, 0);
			break;
		case R.id.Map_zoom_in:
			mMapView.zoomIn(btn_zoom_in, btn_zoom_out);
			break;
		case R.id.Map_zoom_out:
			mMapView.zoomOut(btn_zoom_in, btn_zoom_out);
			break;
		case R.id.btnTitleLeft:
		case R.id.btnTitleLeft2:
			goBack();
			break;
		// Opens the transfer-plan page from the current location to the route's station, both as
		// 1e-5-degree points. It uses the "address" and "city" extras of the location. It saves
		// the title first so a later restore can show it. Requires mlocation and
		// mTmpRouteOutStation to be set.
		case R.id.btnTitleRight: {
			mTitleInfo = txtTitleCenter.getText().toString();
			String address = mlocation.getExtras().getString("address");
			String cityName = mlocation.getExtras().getString("city");
			OUTPoiObject startPoi = new OUTPoiObject();
			startPoi.setCity(cityName);
			startPoi.setCityName(cityName);
			startPoi.setName(address);
			startPoi.setAddress(address);
			startPoi.setLat((int) (mlocation.getLatitude() * 1E5));
			startPoi.setLon((int) (mlocation.getLongitude() * 1E5));
			OUTPoiObject endPoi = new OUTPoiObject();
			endPoi.setCity(cityName);
			endPoi.setCityName(cityName);
			endPoi.setName(mTmpRouteOutStation.getStationName());
			endPoi.setAddress(mTmpRouteOutStation.getStationName());
			endPoi.setLat((int) (mTmpRouteOutStation.getStationCoordinate()
					.getLat() * 1E5));
			endPoi.setLon((int) (mTmpRouteOutStation.getStationCoordinate()
					.getLng() * 1E5));
			getMyFragmentManager().addFragmentOfTransferPlanUp(startPoi, endPoi);
			break;
		}

		// The "search here" bar: searches again around the map centre that was dragged to, keeping
		// the saved radius and its title.
		case R.id.ll_search_bubble:
			// 判断当前的搜索半径
			int rightDistance = 500;
			if (sp != null) {
				rightDistance = sp.getInt("distance", 500);
			}
			String rightTitle = mMainActivity
					.getString(R.string.rainbow_filter_info);
			if (rightDistance == 500) {
				rightTitle = mMainActivity
						.getString(R.string.rainbow_filter_info);
			} else if (rightDistance == 800) {
				rightTitle = mMainActivity
						.getString(R.string.rainbow_filter_info_800);
			} else if (rightDistance == 1000) {
				rightTitle = mMainActivity
						.getString(R.string.rainbow_filter_info_1000);
			} else if (rightDistance == 2000) {
				rightTitle = mMainActivity
						.getString(R.string.rainbow_filter_info_2000);
			}

			searchNextPage(mMapRenderer.getWorldCenter(), rightTitle,
					rightDistance);
			break;
		// Hides the left list and shows the "展开" button that brings it back through goBack.
		case R.id.textView_hide_left:
			map_left_view.setVisibility(View.GONE);
			btnTitleLeft.setVisibility(View.GONE);
			btnTitleLeft2.setVisibility(View.VISIBLE);
			MapMobclickAgent.onEvent(mMainActivity, "around", "隐藏左面下拉信息");
			break;

		// With index 3, the first step makes it 2, the post-decrement passes 2, and viewRouteNode
		// stores 2 back into index, so one tap moves back one segment.
		case R.id.btn_route_previous:
			if (index > 0) {
				index--;
				viewRouteNode(mRouteObject, index--);

				updateRouteButtonEnable(index, count - 1);

			}
			break;
		case R.id.btn_route_next:
			// Stops at count - 2 because viewRouteNode shows the final segment together with its
			// end bubble at that index; with 5 segments, next works while index is below 3.
			if (index < count - 2) {
				index++;
				viewRouteNode(mRouteObject, index++);

				updateRouteButtonEnable(index, count - 1);

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Called with size = count - 1, so previous is disabled at index 0 and next once index reaches
	 * count - 2; with 5 segments next turns off at index 3, matching the bound in onClick.
	 */
	private void updateRouteButtonEnable(int index2, int size) {
		btn_route_previous.setEnabled(true);
		btn_route_next.setEnabled(true);

		if (index2 <= 0) {
			btn_route_previous.setEnabled(false);
		}

		if (index2 >= size - 1) {
			btn_route_next.setEnabled(false);
		}
	}

	/**
	 * True turns the title into a dropdown that opens the radius dialog through onClick; false
	 * makes it plain text with no listener.
	 */
	private void setTxtTitle(String text, boolean isFlag) {
		txtTitleCenter.setMaxEms(8);
		if (isFlag) {
			txtTitleCenter.setText(text);
			txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.selector_xiala, 0);
			txtTitleCenter.setBackgroundResource(R.drawable.selector_head_more);
			txtTitleCenter.setOnClickListener(this);
		} else {
			txtTitleCenter.setText(text);
			txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			txtTitleCenter.setBackgroundDrawable(null);
			txtTitleCenter.setOnClickListener(null);
		}
	}

	/**
	 * Steps back one level of this page. If the route panel and the list are both visible, it only
	 * hides the list. If the list is hidden, it shows the list again and restores the overview of
	 * the results. If only the list is visible, it clears all results and returns to the category
	 * picker.
	 */
	public void goBack() {

		// 回到默认值
		String title = mMainActivity.getString(R.string.rainbow_filter_info);
		if (sp != null) {
			title = sp.getString("name", title);
		}
		// Any result mode restores the radius title as a dropdown and hides the "search here" bar.
		if (mShowNearbyType != TYPE_DEFAULT) {
			setTxtTitle(title, true);
			
			disable3DCompass();
			if (linearLayoutSearchNearbyRoot.isShown()) {
				linearLayoutSearchNearbyRoot.setVisibility(View.GONE);
			}
		}

		if (ll_show_route.isShown() && map_left_view.isShown()) {
			map_left_view.setVisibility(View.GONE);
		} else {
			if (!map_left_view.isShown()) {
				map_left_view.setVisibility(View.VISIBLE);
				btnTitleRight.setVisibility(View.GONE);
				ll_show_route.setVisibility(View.GONE);

				if (mShowNearbyType != TYPE_DEFAULT) {
					if (mMapCenterGp != null) {
						mMapRenderer.setWorldCenter(mMapCenterGp);
					}
					// Returns to the results' bounding-box centre at zoom level 3 rather than the
					// zoom computeMapCenter chose.
					mMapRenderer.setZoomLevel(3);

					// Coming back from a bubble action redraws the same selected bubble; otherwise
					// all markers are drawn with no selection.
					if (isClickBubble) {
						addPoiOverlays(stationLists, poiIndex, "", true);
						isClickBubble = false;
					} else {
						addPoiOverlays(stationLists);
						poiLists = null;
						mMapView.clearBubble();
					}
					mLineItemizedOverlay.clean();
					btnTitleLeft.setVisibility(View.VISIBLE);
					btnTitleLeft2.setVisibility(View.GONE);
				} else {
					btnTitleLeft.setVisibility(View.GONE);
					btnTitleLeft2.setVisibility(View.GONE);
				}
				MapMobclickAgent.onEvent(mMainActivity, "around", "展开线路按钮");
				disableMyCompass();
				mTmpRouteOutStation = null;

			} else {
				poiLists = null;
				mMapView.clearAllAnnotations();// 清空所有附近
				btnTitleLeft2.setVisibility(View.GONE);
				btnTitleLeft.setVisibility(View.GONE);
				// Back to the category picker: the title loses its dropdown and the left list
				// shows the categories again.
				mShowNearbyType = TYPE_DEFAULT;
				textView_title_left.setText("请选择:");
				listViewShowMapStation.setAdapter(new NearbyListAdapter(this,
						typeNameLists));
				setTxtTitle("彩虹查周边", false);
			}
			MapMobclickAgent.onEvent(mMainActivity, "around", "顶部菜单选择");
		}
	}

	@Override
	public void onStart() {
		// From here on the view counts as started, so onDestroyView records the state to restore.
		isInitAgain = false;
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mMapView != null) {

			// Encodes the screen for the next initViews. A station list on screen becomes 102. A
			// category result with the route panel open stays 3. The category picker with its list
			// becomes 100, which restores the picker.
			if (isInitAgain) {
				mDestroySaveType = -1;
			} else {
				if (ll_show_route.isShown()) {
					mDestroySaveType = mShowNearbyType;
				} else {
					mDestroySaveType = mShowNearbyType + 100;
				}
			}

			ll_show_route.setVisibility(View.GONE);
			cleanAllMapOverlays();
		}
	}

	/**
	 * Clears every overlay and drops instance results and the location; the static copies stay for
	 * a later restore.
	 */
	public void cleanAllMapOverlays() {
		poiLists = null;
		stationLists = null;
		mlocation = null;
		mMapView.clearAllAnnotations();
		mLineItemizedOverlay.clean();
		disableMyCompass();
		disableCompass();
		disable3DCompass();
	}

	/**
	 * Removes the markers, the bubble and the route line but keeps stationLists and the location.
	 */
	public void cleanPointsAndBubble() {
		poiLists = null;
		mMapView.clearAllAnnotations();// 清空所有附近
		mLineItemizedOverlay.clean();
		disableMyCompass();
	}

	/**
	 * Fills the left list with the station names of a category result in result order, so a row
	 * position is also an index into list. It also hands the stations to the adapter and sets mode
	 * 3.
	 */
	private void computNearbyTypeName(ArrayList list, boolean showOnMap) {
		nearbyNameLists.clear();

		if (showOnMap) {
			addPoiOverlays(list);
		}

		for (int i = 0; i < list.size(); i++) {

			OUTStation mOutstation = (OUTStation) list.get(i);
			nearbyNameLists.add(mOutstation.getStationName());
		}
		textView_title_left.setText(mCurrentNearbyName + ":");
		NearbyListAdapter adapter = new NearbyListAdapter(this, nearbyNameLists);
		adapter.setStations(list);
		listViewShowMapStation.setAdapter(adapter);
		mShowNearbyType = TYPE_show_nearby_type_nameLists;

	}

	/**
	 * Centres the map on the midpoint of the stations' bounding box and picks a zoom that fits it
	 * on the screen. It also restores the saved radius title. For points at x 100 and 300, the
	 * centre x is 200. On an empty list the extremes stay at MAX_VALUE and MIN_VALUE, and their
	 * sum of -1 divides to a centre of 0.
	 */
	private void computeMapCenter(ArrayList list) {

		// 计算中心点
		int size = list.size();
		int minPointX = Integer.MAX_VALUE;
		int minPointY = Integer.MAX_VALUE;
		int maxPointX = Integer.MIN_VALUE;
		int maxPointY = Integer.MIN_VALUE;
		for (int i = 0; i < size; i++) {
			OUTStation mOutstation = (OUTStation) list.get(i);
			Coordinate coordinate = mOutstation.getStationCoordinate();
			int latitude = (int) (coordinate.getLat() * 1E5);
			int longitude = (int) (coordinate.getLng() * 1E5);

			if (minPointX > longitude) {
				minPointX = longitude;
			}
			if (minPointY > latitude) {
				minPointY = latitude;
			}

			if (maxPointX < longitude) {
				maxPointX = longitude;
			}

			if (maxPointY < latitude) {
				maxPointY = latitude;
			}
		}
		int centerX = (minPointX + maxPointX) / 2;
		int centerY = (minPointY + maxPointY) / 2;

		mMapCenterGp = new Point(centerX, centerY);

		mMapRenderer.setWorldCenter(mMapCenterGp);

		// 计算地图级数
		DisplayMetrics dm = new DisplayMetrics();
		Display disp = mMainActivity.getWindowManager().getDefaultDisplay();// 获取屏幕分辨率
		disp.getMetrics(dm);

		// Bounds go from 1e-5 units back to degrees and then times 10. Only 5/8 of the screen
		// height counts as usable. The result is offset by 2 and then subtracted from 14, so a
		// helper result of 5 gives map level 7.
		int zoom = AppUtils.getZoomLevel(dm.widthPixels, dm.heightPixels * 5
				/ 8, minPointY / 1E5 * 10, minPointX / 1E5 * 10, maxPointY
				/ 1E5 * 10, maxPointX / 1E5 * 10) + 2;

		int levelZoom = 14 - zoom;
		mMapRenderer.setZoomLevel(levelZoom);

		String szTitle = mMainActivity
				.getString(R.string.rainbow_filter_info);
		if (sp != null) {
			szTitle = sp.getString("name", szTitle);
		}
		setTxtTitle(szTitle, true);
	}

	/**
	 * Fills the left list with station names in result order, so a row position indexes
	 * stationLists directly, and sets mode 2.
	 */
	private void computeStationName(ArrayList list, boolean isShow) {
		stationNameLists.clear();
		if (isShow) {
			addPoiOverlays(list);
		}
		for (int i = 0; i < list.size(); i++) {

			OUTStation mOutstation = (OUTStation) list.get(i);
			stationNameLists.add(mOutstation.getStationName());
		}
		textView_title_left.setText("附近站点:");
		listViewShowMapStation.setAdapter(new NearbyListAdapter(this,
				stationNameLists));
		mShowNearbyType = TYPE_show_station_nameLists;

	}

	/**
	 * Groups the stations by line. For each line passing a station, the name loses its "(...)"
	 * suffix and any 上行 or 下行 marker. Only the first station seen for each name is kept. So
	 * "3路上行(A-B)" and "3路下行(B-A)" both become one "3路" entry.
	 */
	private void computeLineName(ArrayList list, boolean isShow) {
		if (mHt_LineNames != null && !mHt_LineNames.isEmpty()) {
			mHt_LineNames.clear();
		}

		if (lineNameLists != null && !lineNameLists.isEmpty()) {
			lineNameLists.clear();
		}

		if (lineAllNameLists != null && !lineAllNameLists.isEmpty()) {
			lineAllNameLists.clear();
		}

		if (isShow) {
			addPoiOverlays(list);
		}

		for (int i = 0; i < list.size(); i++) {

			OUTStation mOutstation = (OUTStation) list.get(i);
			ArrayList<PassLine> passLines = (ArrayList<PassLine>) mOutstation
					.getPassLines();
			for (PassLine passline : passLines) {
				String name = passline.getLineName().toString();
				String[] strings = { name };
				// The "(...)" suffix is split off, so "1路(A-B)" groups under "1路". A name with no
				// "(" is kept as it is.
				if (name.contains("(")) {
					strings = name.split("\\(");
				}
				if (strings[0] == null) {
					break;
				}
				if (strings[0].contains("上行")) {
					strings[0] = strings[0].replace("上行", "");
				}

				if (strings[0].contains("下行")) {
					strings[0] = strings[0].replace("下行", "");
				}
				if (strings[0].length() >= maxSize) {
					maxSize = strings[0].length();
				}

				// Subway lines go to the front of both lists, so later subway lines end up above
				// earlier ones; other lines keep the order found.
				if (!mHt_LineNames.containsKey(strings[0])) {
					mHt_LineNames.put(strings[0], i);
					if (strings[0] != null && strings[0].contains("地铁")) {
						lineNameLists.add(0, strings[0]);
						lineAllNameLists.add(0, name);
					} else {
						lineNameLists.add(strings[0]);
						lineAllNameLists.add(name);
					}
				}
			}
		}
		map_left_view.setVisibility(View.VISIBLE);
		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft2.setVisibility(View.GONE);
		textView_title_left.setText("附近线路:");
		listViewShowMapStation.setAdapter(new NearbyListAdapter(this,
				lineNameLists));

		mShowNearbyType = TYPE_show_line_nameLists;
	}

	/** 添加气泡 */
	private void addBubbleOverlays(OUTStation outStation, int iconType) {
		// The map holds one bubble at a time, so each call replaces the previous one.
		mMapView.clearBubble();
		Vector2D anchor = new Vector2D(0.5f, 0.82f);
		Point point = new Point(
				(int) (outStation.getStationCoordinate().getLng() * 1E5),
				(int) (outStation.getStationCoordinate().getLat() * 1E5));
		Annotation annotation = new Annotation(2, point,
				iconType, anchor);
		CalloutStyle style = annotation.getCalloutStyle();
		style.anchor.set(0.5f, 0f);
		annotation.setCalloutStyle(style);
		annotation.setTitle(outStation.getStationName());

		// The end-of-route bubble takes the chosen line's short name in line mode instead of the
		// station name.
		if (2003 == iconType) {
			if (mShowNearbyType == TYPE_show_line_nameLists && mLineKey != null) {
				annotation.setTitle(mLineKey);
			}
		}

		mMapView.addBubble(annotation);
		annotation.showCallout(true);
	}

	/** 添加地点圆点+气泡 */
	private void addPoiOverlays(List list) {
		// Draws every station as a marker without opening a bubble. Markers are numbered from 1
		// only when there are two or more.
		mMapView.clearPoiAnnotations();

		for (int i = 0; i < list.size(); i++) {

			OUTStation outStation = (OUTStation) list.get(i);

			int latitude = (int) (outStation.getStationCoordinate().getLat() * 1E5);
			int longitude = (int) (outStation.getStationCoordinate().getLng() * 1E5);

			Point point = new Point(longitude, latitude);

			Vector2D anchor = new Vector2D(0.5f, 0.82f);

			Annotation annotation;
			annotation = new Annotation(2, point,
					2000, anchor);
			CalloutStyle style = annotation.getCalloutStyle();
			style.rightIcon = 1001;
			style.anchor.set(0.5f, 0f);
			annotation.setCalloutStyle(style);
			annotation.setTitle(outStation.getStationName());

			if (list.size() > 1) {
				Vector2D offset = new Vector2D(0.45f, 0.4f);
				annotation.setIconText(String.valueOf((i + 1)),
						Color.WHITE, offset);
				annotation.setIconTextSize(12);
			}

			mMapView.addPoiAnnotation(annotation);
		}
	}

	/** 批量添加地点圆点+气泡 */
	final void addPoiOverlays(List lists, int current, String key,
			boolean isMapSetZoom) {
		btnTitleRight.setVisibility(View.GONE);
		poiLists = lists;
		poiIndex = current;
		mMapView.clearPoiAnnotations();

		for (int i = 0; i < lists.size(); i++) {

			OUTStation outStation = (OUTStation) lists.get(i);

			Vector2D anchor = new Vector2D(0.5f, 0.82f);

			int iconType = 2000;

			if (i == current) {
				iconType = 2001;
			}

			Point point = new Point(
					(int) (outStation.getStationCoordinate().getLng() * 1E5),
					(int) (outStation.getStationCoordinate().getLat() * 1E5));

			Annotation annotation = new Annotation(2,
					point, iconType, anchor);

			if (lists.size() > 1) {
				Vector2D offset = new Vector2D(0.45f, 0.4f);

				annotation.setIconText(String.valueOf((i + 1)),
						Color.WHITE, offset);
				annotation.setIconTextSize(12);
			}
			// Applies to the whole list: any non-empty key makes a later bubble action fetch the
			// line instead of a station page.
			if (!key.equalsIgnoreCase("")) {
				isShowLineNameToBubble = true;
			} else {
				isShowLineNameToBubble = false;
			}

			CalloutStyle style = annotation.getCalloutStyle();
			style.anchor.set(0.5f, 0f);

			style.rightIcon = 1001;

			annotation.setCalloutStyle(style);
			annotation.setTitle(outStation.getStationName());

			mMapView.addPoiAnnotation(annotation);

			if (i == current && isMapSetZoom) {
				Point geoPoint = new Point(
						(int) (outStation.getStationCoordinate().getLng() * 1E5),
						(int) (outStation.getStationCoordinate().getLat() * 1E5));

				mMapRenderer.beginAnimations();
				mMapRenderer.setWorldCenter(geoPoint);
				mMapRenderer.commitAnimations(500, 0);

				mMapView.clearBubble();
				mMapView.addBubble(annotation);
				annotation.showCallout(true);
			}
		}
	}

	/**
	 * May return null after cleanAllMapOverlays.
	 */
	public ArrayList getOutStationLists() {
		return stationLists;
	}

	/**
	 * Shows one step of the route: the bubble sits at segment myIndex's point and carries segment
	 * myIndex+1's text, and the map centres on segment myIndex. With 5 segments and myIndex 2, the
	 * point comes from segment 2 and the text from segment 3. Routes of exactly 2 segments are
	 * left as they are.
	 */
	public void viewRouteNode(RouteObject routeObject, int myIndex) {
		if (routeObject != null) {
			List<SegInfo> segInfos = routeObject.getSegInfos();
			if (segInfos != null) {
				int sizeSelf = segInfos.size();
				// Stored before the 2-segment check, so the previous/next handlers always see the
				// latest position and count.
				index = myIndex;
				count = sizeSelf;
				if (sizeSelf == 2) {
					return;// 只有两层的时候不容许查看详情
				} else {

					updateRouteButtonEnable(index, sizeSelf - 1);

					OUTStation mTmpOutStation = new OUTStation();
					Coordinate coordinate = new Coordinate();
					// One Coordinate and one station object are reused across the loop, so later
					// segments overwrite earlier values before the bubble is drawn.
					for (int i = 0; i < sizeSelf; i++) {
						SegInfo info = segInfos.get(i);
						if (info.getActPoint() != null) {

							// At myIndex 0 a start bubble is drawn from segment 0 and then
							// replaced at i = 1, keeping segment 0's point but taking segment 1's
							// text.
							if (i == 0) {
								if (myIndex == 0) {
									coordinate.setLng(info.getActPoint().x / 1E5);
									coordinate.setLat(info.getActPoint().y / 1E5);
									mTmpOutStation
											.setStationCoordinate(coordinate);
									mTmpOutStation.setStationName(info.getInfo());
									addBubbleOverlays(mTmpOutStation,
											2002);
								}

							} else {
								if (i == myIndex) {
									coordinate.setLng(info.getActPoint().x / 1E5);
									coordinate.setLat(info.getActPoint().y / 1E5);
									mTmpOutStation
											.setStationCoordinate(coordinate);
								} else if (i == myIndex + 1) {
									mTmpOutStation.setStationName(info.getInfo());

									// Index 0 keeps the start icon; later steps use the icon for a
									// middle point.
									if (myIndex != 0) {
										addBubbleOverlays(
												mTmpOutStation,
												2001);
									} else {
										addBubbleOverlays(mTmpOutStation,
												2002);
									}
								}
							}
						}

						if (i == myIndex) {
							mMapRenderer.beginAnimations();
							mMapRenderer.setWorldCenter(new Point(info
									.getActPoint().x, info.getActPoint().y));
							mMapRenderer.commitAnimations(500, 0);
						}
					}

					// On the last step the bubble moves to the final segment's point; the text
					// stays from that same segment, read at i = myIndex + 1.
					if (count - 2 == myIndex) {
						SegInfo info = segInfos.get(myIndex + 1);
						coordinate.setLng(info.getActPoint().x / 1E5);
						coordinate.setLat(info.getActPoint().y / 1E5);
						mTmpOutStation.setStationCoordinate(coordinate);
						addBubbleOverlays(mTmpOutStation,
								2003);
					}

				}
				return;
			}
		}
	}

	/** 展示线路 */
	public void viewRouteLine(RouteObject routeObject) {
		if (routeObject != null) {
			List<SegInfo> segInfos = routeObject.getSegInfos();
			if (segInfos != null) {
				int sizeSelf = segInfos.size();
				if (sizeSelf == 2) {
					return;// 只有两层的时候不容许查看详情
				} else {
					ll_show_route.setVisibility(View.VISIBLE);
					mLineItemizedOverlay.setRouteObj(routeObject);

					int minPointX = Integer.MAX_VALUE;
					int minPointY = Integer.MAX_VALUE;
					int maxPointX = Integer.MIN_VALUE;
					int maxPointY = Integer.MIN_VALUE;
					for (int i = 0; i < sizeSelf; i++) {
						SegInfo info = segInfos.get(i);
						if (info.getActPoint() != null) {
							if (i == 0) {
								addRoutePointOverlays(
										new Point(info.getActPoint().x,
												info.getActPoint().y),
										info.getInfo(),
										2002);
							} else if (i == sizeSelf - 1) {
								addRoutePointOverlays(
										new Point(info.getActPoint().x,
												info.getActPoint().y),
										info.getInfo(),
										2003);
							}
						}

						/** 计算中心点 */
						int Latitude = info.getActPoint().y;// 纬度
						int Longitude = info.getActPoint().x;// 经度

						if (minPointX > Longitude) {
							minPointX = Longitude;
						}
						if (minPointY > Latitude) {
							minPointY = Latitude;
						}

						if (maxPointX < Longitude) {
							maxPointX = Longitude;
						}

						if (maxPointY < Latitude) {
							maxPointY = Latitude;
						}
					}
					int centerX = (minPointX + maxPointX) / 2;
					int centerY = (minPointY + maxPointY) / 2;

					Point p = new Point(centerX, centerY);
					mMapRenderer.setWorldCenter(p);
				}
				return;
			}
		}
	}

	/**
	 * Hides the guide button and resets it to its off state and background, so the next tap turns
	 * the 3D compass on again.
	 */
	final void disableMyCompass() {
		btn_my_loc_guide.setVisibility(View.GONE);
		isOpenGuide = true;
		btn_my_loc_guide.setBackgroundResource(R.drawable.selector_gps_effect);
		isShowMyCompass = false;
	}

	/** 视图触屏 */
	public void onMapItemClick(int index) {
		if (index == -2) {
		} else {
			if (poiLists != null) {

				// A tap on an index past the end of poiLists is ignored.
				if (index > poiLists.size() - 1) {
					return;
				}

				if (!ll_show_route.isShown()) {
					showMapPois(index);
				}

			} else {
				if (!ll_show_route.isShown()) {
					mLineItemizedOverlay.clean();
					addPoiOverlays(stationLists, index, "", true);
				}
			}
		}
		disableMyCompass();
	}

	/**
	 * Clamps current into the list, so -1 becomes 0 and 12 on a 10-item list becomes 9. Then it
	 * redraws all markers with that one selected.
	 */
	private void showMapPois(int current) {
		ll_show_route.setVisibility(View.GONE);
		mLineItemizedOverlay.clean();
		disableMyCompass();

		isShowLineNameToBubble = false;
		if (poiLists != null) {
			poiIndex = current;
			if (poiIndex <= 0) {
				poiIndex = 0;
			}
			if (poiIndex >= poiLists.size() - 1) {
				poiIndex = poiLists.size() - 1;
			}
			mMapView.clearAllAnnotations();// 其他的也要先清空
			addPoiOverlays(poiLists, poiIndex, "", true);
		}
	}

	/**
	 * Route end markers are added as marker annotations, not as the bubble, so clearPoiAnnotations
	 * and clearAllAnnotations remove them.
	 */
	private void addRoutePointOverlays(Point geoPoint, String content, int iconType) {
		Annotation annotation;
		Vector2D anchor = new Vector2D(0.5f, 0.82f);
		annotation = new Annotation(2, geoPoint, iconType,
				anchor);

		CalloutStyle style = annotation.getCalloutStyle();
		style.anchor.set(0.5f, 0f);

		annotation.setCalloutStyle(style);
		annotation.setTitle(content);

		mMapView.addPoiAnnotation(annotation);
	}

	@Override
	public void onAnnotationClicked(Annotation annotation, int area) {
		// Area 3 opens the page for the selected station or line; area 4 asks for a route to the
		// annotation's title.
		switch (area) {
		case 3:
			mapPoiToOtherPage();
			break;
		case 4:
			mapPoiToRoute(annotation.getTitle());
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnnotationSelected(Annotation annotation, int index) {
		onMapItemClick(index);
	}

	/**
	 * Set after a bubble action so that goBack redraws the same selected bubble instead of a plain
	 * marker list.
	 */
	private boolean isClickBubble = false;

	/**
	 * Opens the page behind the bubble. With a route shown, line mode requests the full line
	 * (answered as an OUTRoute in onSuccess), while other modes open the route's station. Without
	 * a route, the selected entry of poiLists is used. An empty type code opens the passline page
	 * instead of the nearby detail page.
	 */
	public void mapPoiToOtherPage() {
		if (mTmpRouteOutStation != null) {
			mTitleInfo = txtTitleCenter.getText().toString();
			if (mShowNearbyType == TYPE_show_line_nameLists && mLineKey != null) {
				showProgressDialog(R.string.waiting_and_refreshing,
						R.string.query_nearby_stations);
				ActionDataHelper.requestRouteByLine(mMainActivity, asyncHttpPost,
						AppUtils.getCityName(mMainActivity), mLineAllName,
						requestResultCallback, null);
				MapMobclickAgent.onEvent(mMainActivity, "around", "进入站牌界面");
			} else if (mShowNearbyType == TYPE_show_station_nameLists
					|| mLineKey == null) {
				mTmpRouteOutStation.setZoomLevel(mCurrentZoomLevel);
				mTmpRouteOutStation.setMapCenter(mMapCenterGp);

				String typeCode = mHt_NearbyType.get(mCurrentNearbyName);
				if (!typeCode.equalsIgnoreCase("")) {
					getMyFragmentManager().addFragmentOfNearbyDetail(
							mTmpRouteOutStation);
				} else {
					getMyFragmentManager().addFragmentOfPassline(
							mTmpRouteOutStation, 0);
				}
				MapMobclickAgent.onEvent(mMainActivity, "around", "进入站点界面");
			}
		} else {
			if (poiLists != null && !poiLists.isEmpty()) {
				mLineItemizedOverlay.clean();
				disableMyCompass();
				if (isShowLineNameToBubble) {
					// 请求网络的数据
					showProgressDialog(R.string.waiting_and_refreshing,
							R.string.query_nearby_stations);
					ActionDataHelper.requestRouteByLine(mMainActivity,
							asyncHttpPost,
							AppUtils.getCityName(mMainActivity),
							mLineAllName, requestResultCallback, null);

					MapMobclickAgent.onEvent(mMainActivity, "around",
							"进入站牌界面");
				} else {
					mTitleInfo = txtTitleCenter.getText().toString();
					OUTStation outstation = (OUTStation) poiLists.get(poiIndex);
					outstation.setZoomLevel(mCurrentZoomLevel);
					outstation.setMapCenter(mMapCenterGp);

					String typeCode = mHt_NearbyType.get(mCurrentNearbyName);
					if (!typeCode.equalsIgnoreCase("")) {
						getMyFragmentManager().addFragmentOfNearbyDetail(
								outstation);
					} else {
						getMyFragmentManager().addFragmentOfPassline(
								outstation, 0);
					}
					MapMobclickAgent.onEvent(mMainActivity, "around", "进入站点界面");

				}
			}
		}
		// Always reset at the end, so the next bubble tap works from poiLists until another route
		// is shown.
		mTmpRouteOutStation = null;
		isClickBubble = true;
	}

	/**
	 * Requests a route to the selected marker's station and remembers its index for a later
	 * restore. Clearing mLineKey makes the next bubble action treat the target as a plain station.
	 */
	public void mapPoiToRoute(String stationName) {
		setTxtTitle("去往" + stationName.toString(), false);
		if (poiLists != null && !poiLists.isEmpty()) {
			mCurrentSelectPosition = poiIndex;
			getCarOrWalkRouteFromNet((OUTStation) poiLists.get(poiIndex), 3);
		}
		mMapView.clearAllAnnotations();
		isClickBubble = true;
		mLineKey = null;
		MapMobclickAgent.onEvent(mMainActivity, "around", "导航点击按钮");
	}

	/** 列表点击 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// All branches need a location, either to start a route or to seed the search point.
		if (mlocation == null) {
			AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
			return;
		}

		// In the picker the row position indexes typeNameLists. The chosen label is stored in
		// mCurrentNearbyName so onSuccess knows which list to build. The search point is the last
		// search centre or, the first time, the user's position.
		if (mShowNearbyType == TYPE_DEFAULT) {

			String name = typeNameLists.get(position);
			int distance = 500;
			if (sp != null) {
				distance = sp.getInt("distance", 500);
			}

			mCurrentNearbyName = "" + name.toString();

			if (name.equalsIgnoreCase("附近线路")) {
				showProgressDialog(R.string.waiting_and_refreshing,
						R.string.query_nearby_stations);
				if (mLastGeoPoint == null) {
					mLastGeoPoint = new Point(
							(int) (mlocation.getLongitude() * 1E5),
							(int) (mlocation.getLatitude() * 1E5));
				}
				ActionDataHelper.requestAroundStations(mMainActivity,
						asyncHttpPost, mLastGeoPoint.x, mLastGeoPoint.y,
						distance, AppUtils.getCityName(mMainActivity),
						requestResultCallback);

			} else if (name.equalsIgnoreCase("附近站点")) {
				showProgressDialog(R.string.waiting_and_refreshing,
						R.string.query_nearby_stations);
				if (mLastGeoPoint == null) {
					mLastGeoPoint = new Point(
							(int) (mlocation.getLongitude() * 1E5),
							(int) (mlocation.getLatitude() * 1E5));
				}
				ActionDataHelper.requestAroundStations(mMainActivity,
						asyncHttpPost, mLastGeoPoint.x, mLastGeoPoint.y,
						distance, AppUtils.getCityName(mMainActivity),
						requestResultCallback);

				MapMobclickAgent.onEvent(mMainActivity, "around",
						"顶部菜单选择站点");
			} else {
				showProgressDialog(R.string.waiting_and_refreshing,
						R.string.query_nearby_stations);
				String typeCode = mHt_NearbyType.get(name.toString());

				if (mLastGeoPoint == null) {
					mLastGeoPoint = new Point(
							(int) (mlocation.getLongitude() * 1E5),
							(int) (mlocation.getLatitude() * 1E5));
				}

				ActionDataHelper.requestNearbyData(mMainActivity,
						requestResultCallback,
						AppUtils.getCityName(mMainActivity), typeCode, ""
								+ distance, mLastGeoPoint.x, mLastGeoPoint.y);

			}
		} else {

			// Line mode: the row position indexes lineNameLists, and mHt_LineNames gives the first
			// station on that line as the destination.
			if (mShowNearbyType == TYPE_show_line_nameLists) {
				map_left_view.setVisibility(View.GONE);
				ll_show_route.setVisibility(View.GONE);
				mLineItemizedOverlay.clean();// 路线须清空
				disableMyCompass();
				String key = lineNameLists.get(position);
				mLineKey = key;

				mLineAllName = lineAllNameLists.get(position);

				setTxtTitle("去往" + key.toString(), false);

				if (stationLists != null && !stationLists.isEmpty()) {
					mCurrentSelectPosition = mHt_LineNames.get(key);
					getCarOrWalkRouteFromNet(
							(OUTStation) stationLists.get(mHt_LineNames
									.get(key)), 3);
				}
				mMapView.clearAllAnnotations();

				MapMobclickAgent.onEvent(mMainActivity, "around", "选择线路");
			} else if (mShowNearbyType >= TYPE_show_station_nameLists) {
				map_left_view.setVisibility(View.GONE);
				ll_show_route.setVisibility(View.GONE);
				mLineItemizedOverlay.clean();// 路线须清空
				disableMyCompass();

				OUTStation outStation = (OUTStation) stationLists.get(position);
				setTxtTitle("去往" + outStation.getStationName(), false);

				if (stationLists != null && !stationLists.isEmpty()) {
					mCurrentSelectPosition = position;
					getCarOrWalkRouteFromNet(outStation, 3);
				}
				mMapView.clearAllAnnotations();
				MapMobclickAgent.onEvent(mMainActivity, "around", "导航点击按钮");
			}
		}
	}

	/**
	 * Posts INIT_LINE_STATION with the caller's code in arg1 and the list in obj, 200 delayed, for
	 * AroundHandlerCallback.
	 */
	public void sendHandler(List pois, int what) {
		Message msg = mUpdateUIHandler.obtainMessage();
		msg.what = INIT_LINE_STATION;
		msg.arg1 = what;
		msg.obj = pois;
		mUpdateUIHandler.sendMessageDelayed(msg, 200);
	}

	@Override
	public void onPoiSelected(String infomaiton, Point point) {

	}

	/** 路线搜索结果回调 */
	@Override
	public void onResult(Object targetObj, int requestCode, int responseCode) {
		// Only code 200 with who_request_data 0 or 3 stores the route; other results are dropped
		// without a message.
		switch (requestCode) {
		case 200:
			switch (who_request_data) {
			case 0:
				// 详情路线
				if (targetObj != null) {
					mRouteObject = (RouteObject) targetObj;
					mUpdateUIHandler.sendEmptyMessage(UPDATA_VIEW);
				}
				break;

			case 3:// 导航点
				if (targetObj != null) {
					mRouteObject = (RouteObject) targetObj;
					mUpdateUIHandler.sendEmptyMessage(UPDATA_VIEW);
				}
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	// 请求从当前位置到站点的路线
	public void getCarOrWalkRouteFromNet(OUTStation outStation,
			int who_request_data_temp) {

		// Without a network it only shows a toast, and the request below is still sent.
		if (AppUtils.isNetworkAvailable(mMainActivity)) {
			showProgressDialog(R.string.waiting_and_refreshing,
					R.string.query_nearby_stations);
		} else {
			AppUtils.showToast(mMainActivity, "网络连接失败", Toast.LENGTH_LONG);
		}

		this.who_request_data = who_request_data_temp;
		int disLatitude = (int) (outStation.getStationCoordinate().getLat() * 1E5);
		int disLongitude = (int) (outStation.getStationCoordinate().getLng() * 1E5);

		int startLatitude = (int) (mlocation.getLatitude() * 1E5);
		int startLongitude = (int) (mlocation.getLongitude() * 1E5);

		// The transfer-plan button is offered only for stations more than 1000 away, as judged by
		// showTransferPlans.
		if (showTransferPlans(outStation)) {
			btnTitleRight.setVisibility(View.VISIBLE);
		} else {
			btnTitleRight.setVisibility(View.GONE);
		}

		// Destination coordinates come before the start, both as 1e-5 degrees, with "当前位置" as the
		// start name. The result reaches onResult or the DriveByLatLon branch of onSuccess, and
		// both store mRouteObject and post UPDATA_VIEW.
		ActionManager.getInstance().getActionHub().requestRoute(mMainActivity,
				requestResultCallback, mRouteSearcher, disLatitude,
				disLongitude, startLatitude, startLongitude, "当前位置",
				outStation.getStationName(), AppConfig.mapKey,
				AppConfig.mapSecret);
	}

	@Override
	public void onSuccess(Object result) {

		// Results are told apart by type. A line route opens the line detail page under the key
		// "mOUTRoute". A Boolean shows the new-user notice. A drive plan becomes mRouteObject.
		// Anything else is read as a station list.
		if (result instanceof OUTRoute) {
			OUTRoute mOUTRoute = (OUTRoute) result;
			mOUTRoute.setZoomLevel(mCurrentZoomLevel);
			mOUTRoute.setMapCenter(mMapCenterGp);
			HashMap map = new HashMap();
			map.put("mOUTRoute", mOUTRoute);
			getMyFragmentManager().addFragmentOfLineDetail(map);
		} else if (result instanceof Boolean) {
			if ((Boolean) result) {
				txtNewUserNotification.setVisibility(View.VISIBLE);
			}
		} else if (result instanceof DriveByLatLon) {
			DriveByLatLon drivePlan = (DriveByLatLon) result;

			mRouteObject = drivePlan.convertRouteObject();
			mUpdateUIHandler.sendEmptyMessage(UPDATA_VIEW);
		} else {
			// 设置地区列表的相关参数
			stationLists = (ArrayList) result;

			// Kept in the static field so a recreated view can rebuild this result.
			staticStationLists = stationLists;

			if (stationLists != null && !stationLists.isEmpty()) {

				if (map_left_view.isShown()) {
					btnTitleLeft.setVisibility(View.VISIBLE);
					btnTitleLeft2.setVisibility(View.GONE);
				}
				// The mode follows the category the user chose, not the shape of the response.
				if (mCurrentNearbyName.equalsIgnoreCase("附近线路")) {
					mShowNearbyType = TYPE_show_line_nameLists;
				} else if (mCurrentNearbyName.equalsIgnoreCase("附近站点")) {
					mShowNearbyType = TYPE_show_station_nameLists;
				} else {
					mShowNearbyType = TYPE_show_nearby_type_nameLists;
				}

				computeMapCenter(stationLists);

				if (mShowNearbyType == TYPE_show_line_nameLists) {
					computeLineName(stationLists, true);
				} else if (mShowNearbyType == TYPE_show_station_nameLists) {
					computeStationName(stationLists, true);
				} else if (mShowNearbyType == TYPE_show_nearby_type_nameLists) {
					computNearbyTypeName(stationLists, true);
				}

				addPoiOverlays(stationLists);
			} else {
				if (mlocation == null) {
					AppUtils.showToast(mMainActivity, "正在定位中...",
							Toast.LENGTH_LONG);
				} else {
					String strTitle = txtTitleCenter.getText().toString();
					Point geoPoint;

					if (mLastGeoPoint == null) {
						geoPoint = mMapRenderer.getWorldCenter();
						mLastGeoPoint = geoPoint;
					} else {
						geoPoint = mLastGeoPoint;
					}

					if (strTitle
							.equalsIgnoreCase(mMainActivity
									.getString(R.string.rainbow_filter_info))) {
						txtTitleCenter
								.setText(mMainActivity
										.getString(R.string.rainbow_filter_info_800));
						ActionDataHelper.requestAroundStations(mMainActivity,
								asyncHttpPost, geoPoint.x, geoPoint.y, 800,
								AppUtils.getCityName(mMainActivity),
								requestResultCallback);
					} else if (strTitle
							.equalsIgnoreCase(mMainActivity
									.getString(R.string.rainbow_filter_info_800))) {
						txtTitleCenter
								.setText(mMainActivity
										.getString(R.string.rainbow_filter_info_1000));

						ActionDataHelper.requestAroundStations(mMainActivity,
								asyncHttpPost, geoPoint.x, geoPoint.y, 1000,
								AppUtils.getCityName(mMainActivity),
								requestResultCallback);
					} else if (strTitle
							.equalsIgnoreCase(mMainActivity
									.getString(R.string.rainbow_filter_info_1000))) {

						if (map_left_view.isShown()) {
							btnTitleLeft.setVisibility(View.VISIBLE);
							btnTitleLeft2.setVisibility(View.GONE);
						}
						if (mCurrentNearbyName.equalsIgnoreCase("附近线路")) {
							mShowNearbyType = TYPE_show_line_nameLists;
						} else if (mCurrentNearbyName.equalsIgnoreCase("附近站点")) {
							mShowNearbyType = TYPE_show_station_nameLists;
						} else {
							mShowNearbyType = TYPE_show_nearby_type_nameLists;
						}
						computeMapCenter(stationLists);
						if (mShowNearbyType == TYPE_show_line_nameLists) {
							computeLineName(stationLists, true);
						} else if (mShowNearbyType == TYPE_show_station_nameLists) {
							computeStationName(stationLists, true);
						} else if (mShowNearbyType == TYPE_show_nearby_type_nameLists) {
							computNearbyTypeName(stationLists, true);
						}
						addPoiOverlays(stationLists);
						AppUtils.showToast(mMainActivity, "附近1000米无信息",
								Toast.LENGTH_LONG);
					} else {
						AppUtils.showToast(mMainActivity, "抱歉，获取数据失败...",
								Toast.LENGTH_LONG);
					}

				}
			}
		}
	}

	@Override
	public void onFail(Exception e) {
		// The parent's handling runs before the toast.
		super.onFail(e);
		AppUtils.showToast(mMainActivity, "抱歉，获取信息失败...", Toast.LENGTH_LONG);
	}

	/** 是否显示路线 */
	public boolean isShowRoute() {
		return btnTitleLeft.isShown();
	}

	@Override
	public void onLocationChange(Location location) {
		if (location != null) {
			// Only the first fix centres the map and seeds the search point; later fixes leave the
			// map where the user put it.
			if (this.mlocation == null) {
				mMapRenderer.setWorldCenter(new Point(
						(int) (location.getLongitude() * 1E5),
						(int) (location.getLatitude() * 1E5)));
				mLastGeoPoint = new Point((int) (location.getLongitude() * 1E5),
						(int) (location.getLatitude() * 1E5));
			}
			this.mlocation = location;

			// If the location overlay has its own map location, that value replaces the raw fix
			// before the overlay is updated.
			if (myLocationOverlay != null) {
				if (myLocationOverlay.getMapLocation() != null) {
					this.mlocation = myLocationOverlay.getMapLocation();
				}
				myLocationOverlay.onLocationChanged(this.mlocation);
				myLocationOverlay.updateOverlay();
			}
		}
	}

	@Override
	public void onDistanceChange(float distance) {
		int nearbyDistance = 500;
		if (sp != null) {
			nearbyDistance = sp.getInt("distance", 500);
		}

		if (mMapView != null && mLastGeoPoint != null) {

			if (NaviCoreUtil.distance(mMapRenderer.getWorldCenter(),
					mLastGeoPoint) > nearbyDistance && mShowNearbyType != TYPE_DEFAULT) {
				if (ll_show_route.isShown()) {
					linearLayoutSearchNearbyRoot.setVisibility(View.GONE);
				} else {
					linearLayoutSearchNearbyRoot.setVisibility(View.VISIBLE);
					textView_distance.setText("距您"
							+ AppUtils.formatDistance((int) distance));
				}

			} else {
				linearLayoutSearchNearbyRoot.setVisibility(View.GONE);
			}
		}
	}

}
