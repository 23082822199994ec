/*
 * Shows one bus station on the map with a marker and lists the lines that stop there in a
 * draggable bottom panel. The station must be handed in through setOutStation before the view is
 * built. onCreateView then fills the title bar, wires the buttons and list, centres the map on the
 * station and sizes the panel. Buttons set the station as route start or end, toggle it as a
 * favourite, toggle an arrival alarm, or open a preferred-place form. Tapping a line requests its
 * route, and onSuccess saves the route that comes back.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.db.DBPreferenceLocation;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.fragments.tools.FmActivityFragment;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.MBottomView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FmShowLineStationMap extends AboutMapAbstractFragment implements View.OnClickListener, LayoutInterface, OnLocationChangedListener {
	int dragMaxTop;
	private Button btnStartPoint, btnEndPoint, btnCollectStation, btnRemindStation, btnSetPreference, btn_zoom_out, btn_zoom_in;
	private View rl_MapMode;
	View rl_allView;
	/**
	 * Station latitude and longitude in degrees times 100000, set by viewStationPoint; they stay 0
	 * if that method never reaches its coordinate step.
	 */
	private int lat, lng;
	private Location mLocation;
	// 屏幕高度
	private int screenHight;
	private String title;
	private ListView rl_all_station_show;
	StationLineAdapter mMyAdapter;
	MBottomView mBottomView;
	private List poiLists;
	private int poiIndex = 0;
	LinearLayout linearLayoutFunction;
	ImageView imageView1;
	/**
	 * UI toggle flags for the favourite and alarm buttons; onClick flips them and initViews only
	 * sets isAlarm from stored alarms.
	 */
	private boolean isCollect, isAlarm;
	private OUTStation mOutStation;
	private List lineLists;
	private TextView line_count;
	private AdapterView.OnItemClickListener onItemClicklistener = new StationItemClickListener(this);
	/**
	 * Preferences file "sp_station", whose "del_station" entry holds a comma-separated list built
	 * when a favourite is removed.
	 */
	private SharedPreferences sp_station;

	/** 地图模式的一些初始化 */
	private void showMapView() {
		// Only the zoom level is applied unconditionally; the short animation block runs only for
		// a location with both coordinates non-zero.
		if (mMapRenderer != null) {
			if (mLocation != null && mLocation.getLongitude() != 0 && mLocation.getLatitude() != 0) {
				mMapRenderer.beginAnimations();
				mMapRenderer.commitAnimations(500, 0);
			}
			mMapRenderer.setZoomLevel(2);
		}
	}

	private void initHeaderView() {
		abstract_main_bottom_rl.setVisibility(View.GONE);
		rlImgBtnTitleLeftNotice.setVisibility(View.GONE);
		btnTitleLeft.setVisibility(View.VISIBLE);
		txtTitleCenter.setVisibility(View.VISIBLE);
		// Falls back to the current city name when the station name is empty.
		if (mOutStation != null && !mOutStation.getStationName().equals("")) {
			txtTitleCenter.setText(mOutStation.getStationName());
		} else {
			txtTitleCenter.setText(AppUtils.getCityName(mMainActivity));
		}
		imgBtnTitleRight.setVisibility(View.GONE);
	}

	private void initViews(View contentView) {
		rl_MapMode = contentView.findViewById(R.id.rl_map_mode);
		rl_allView = contentView.findViewById(R.id.all_view);
		btnStartPoint = (Button) contentView.findViewById(R.id.bt_start_point);
		btnEndPoint = (Button) contentView.findViewById(R.id.bt_end_point);
		btnCollectStation = (Button) contentView.findViewById(R.id.bt_collect_station);
		btnRemindStation = (Button) contentView.findViewById(R.id.bt_remind_station);
		btnSetPreference = (Button) contentView.findViewById(R.id.bt_set_preference);
		mBottomView = (MBottomView) contentView.findViewById(R.id.main_bottom_view);
		linearLayoutFunction = (LinearLayout) contentView.findViewById(R.id.function_line);
		imageView1 = (ImageView) contentView.findViewById(R.id.imageView1);
		screenHight = mMainActivity.getResources().getDisplayMetrics().heightPixels;
		btnStartPoint.setOnClickListener(this);
		btnEndPoint.setOnClickListener(this);
		btnCollectStation.setOnClickListener(this);
		btnRemindStation.setOnClickListener(this);
		btnSetPreference.setOnClickListener(this);
		mBottomView.setOnTouchListener(new BottomViewTouchListener(this));
		mBottomView.addFlowView(rl_MapMode);
		btn_zoom_in = (Button) contentView.findViewById(R.id.btn_zoom_in);
		btn_zoom_in.setOnClickListener(this);
		btn_zoom_out = (Button) contentView.findViewById(R.id.btn_zoom_out);
		btn_zoom_out.setOnClickListener(this);
		rl_all_station_show = (ListView) contentView.findViewById(R.id.rl_all_station_show);
		rl_all_station_show.setOnItemClickListener(this.onItemClicklistener);
		line_count = (TextView) contentView.findViewById(R.id.line_count);

		// Reads mOutStation without a null check, so setOutStation must have run before the view
		// is created.
		lineLists = mOutStation.getPassLines();
		// Map taps and long presses are switched off here, so the station marker added by
		// viewStationPoint is the only annotation this page places.
		if (mMapView != null) {// 隐藏地图中的弹窗和Menu中的图标
			mMapView.setPoiClick(false);
			mMapView.setPoiClickShow(false);
			mMapView.setLongPressClick(false);
			mMapView.setLongPoressShow(false);
			mMapView.setLayoutInterface(this);
			viewStationPoint(mOutStation);
		}

		if (lineLists == null || lineLists.size() == 0) {
			rl_allView.setVisibility(View.INVISIBLE);
			AppUtils.showToast(mMainActivity, "当前站点没有车经过", Toast.LENGTH_SHORT);
		} else {
			int size = lineLists.size();
			line_count.setText(size + "");
			// Wanted panel height in dp: 70 per line plus 200. For 3 lines that is 410 dp; on a
			// 1920 px screen at density 3 (640 dp) the test passes and the minimum top becomes
			// 1920 - dip2px(460) = 1920 - 1380 = 540 px.
			int maxSize = 70 * size + 200;
			// The two tests together mean strictly greater than maxSize; an equal or shorter
			// screen lets the panel be dragged to -10, just above the top.
			if (px2dip(screenHight) >= maxSize && px2dip(screenHight) != maxSize) {
				mBottomView.setDragMinTop(screenHight - dip2px(maxSize + 50));
			} else {
				mBottomView.setDragMinTop(-10);
			}

			loadData(lineLists);
		}
		// Only the label and icon reflect a stored favourite here; isCollect keeps its default of
		// false.
		if (ActionDataHelper.isFavoriteStation(mMainActivity, mOutStation)) {
			btnCollectStation.setText("取消");
			btnCollectStation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.bt_collected), null, null);
		}
		if (isSetStationAlarm()) {
			isAlarm = true;
			btnRemindStation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.bt_remind_station_no), null, null);
		}
		sp_station = mMainActivity.getSharedPreferences("sp_station", Context.MODE_PRIVATE);
	}

	private boolean isSetStationAlarm() {
		boolean isIn = false;
		// A station counts as alarmed when any opened alarm's end-station name equals its name, so
		// stations sharing a name share this state.
		List<DBAlarmModel> alarmList = AlarmManager.getOpenedAlarmList(mMainActivity);
		if (alarmList != null && alarmList.size() > 0) {
			for (int i = 0; i < alarmList.size(); i++) {
				if (mOutStation.getStationName().equals(alarmList.get(i).getEndStationName())) {
					isIn = true;
					break;
				}
			}
		}
		return isIn;
	}

	@Override
	public void onPoiSelected(String poiName, Point worldPoint) {

	}

	public void cleanAllMapLineOverlays() {
		if (mMapView != null) {
			poiLists = null;
			mMapView.clearAllAnnotations();
			disableCompass();
		}
	}

	/**
	 * 获取当前Fragment的模式，true为地图模式
	 */
	public boolean getIsShowMap() {
		return rl_MapMode.isShown();
	}

	@Override
	public void setZoomLevel(int zoomLevel) {
		// Levels outside 0 to 14 inclusive are dropped silently and the renderer keeps its current
		// zoom.
		if (zoomLevel >= 0 && zoomLevel <= 14) {
			mMapRenderer.setZoomLevel(zoomLevel);
		}
	}

	@Override
	public void onLocationChange(Location location) {
		if (location != null && location.getLatitude() != 0 && location.getLongitude() == 0) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass builds the base view; setContentView must run before initHeaderView and
		// initViews, which both read views and fields it provides.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_show_line_station_map);
		initHeaderView();
		initViews(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPress();
			break;

		case R.id.btnTitleLeft:
			onClickListenerBack();
			MapMobclickAgent.onEvent(mMainActivity, "v655_station_detail", "站点详情_返回按钮");
			break;
		case R.id.bt_start_point:
			// 设置起点
			OUTPoiObject outPoi = new OUTPoiObject();
			// lat and lng are the scaled ints from viewStationPoint, not degrees.
			outPoi.setLon(lng);
			outPoi.setLat(lat);
			outPoi.setCityName(mOutStation.getCityName());
			outPoi.setName(mOutStation.getStationName());
			mMainActivity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(
					outPoi, null);
			// Cleared before going home so the transfer page starts from the new start point.
			mMainActivity.have_Query_Flag=false;
			mMainActivity.goHome();
			this.getMyFragmentManager().showHomeTransfer();
			MapMobclickAgent.onEvent(mMainActivity, "v655_station_detail", "站点详情_设置起点按钮");
			break;
		case R.id.bt_end_point:
			// 设置终点
			OUTPoiObject outPoi2 = new OUTPoiObject();
			outPoi2.setLon(lng);
			outPoi2.setLat(lat);
			outPoi2.setName(mOutStation.getStationName());
			outPoi2.setCityName(mOutStation.getCityName());
			mMainActivity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(null, outPoi2);
			mMainActivity.have_Query_Flag=false;
			mMainActivity.goHome();
			this.getMyFragmentManager().showHomeTransfer();
			MapMobclickAgent.onEvent(mMainActivity, "v655_station_detail", "站点详情_设置终点按钮");
			break;
		case R.id.bt_collect_station:
			// The flag and label are flipped first and then set again below from the stored
			// favourite state, which decides the final label.
			if (isCollect) {
				btnCollectStation.setText("收藏");
				isCollect = false;
				btnCollectStation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.bt_uncollect), null, null);
			} else {
				isCollect = true;
				btnCollectStation.setText("取消");
				btnCollectStation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.bt_collected), null, null);
			}
			// 设置收藏站点或取消收藏站点
			if (ActionDataHelper.isFavoriteStation(mMainActivity, mOutStation)) {
				// 如果收藏，则是取消收藏
				int stationId = ActionDataHelper.deleteFavoriteStation(mMainActivity, mOutStation);
				// The id returned by the delete is used to look up a per-station key such as
				// "9_station"; its value is appended to del_station, so "5" with a value "9" gives
				// "5,9".
				String delStation = sp_station.getString("del_station", "");
				String delId = sp_station.getString(String.valueOf(stationId) + "_station", "");
				// Nothing is recorded when the per-station key is absent.
				if (!delId.equalsIgnoreCase("")) {
					StringBuilder sb = new StringBuilder();
					if (delStation.equalsIgnoreCase("")) {
						sb.append(delId);
					} else {
						sb.append(delStation).append(",").append(delId);
					}
				SharedPreferences.Editor edit = sp_station.edit();
				edit.putString("del_station", sb.toString());
			    edit.commit();
				}
				
				
				
				// Blocks the main thread for 100 ms before the button is updated.
				SystemClock.sleep(100);
				isCollect = false;
				btnCollectStation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.bt_uncollect), null, null);
				btnCollectStation.setText("收藏");
				AppUtils.showToast(mMainActivity, "已取消", Toast.LENGTH_LONG);
				MapMobclickAgent.onEvent(mMainActivity, "STATION", "站点界面点击取消收藏");
			} else {
				// A station with an empty city name takes the current city before it is saved.
				if (mOutStation.getCityName().equalsIgnoreCase("")) {
					String cityName = AppUtils.getCityName(mMainActivity);
					mOutStation.setCityName(cityName);
				}
				ActionDataHelper.saveFavoriteStation(mMainActivity, mOutStation);
				SystemClock.sleep(100);
				isCollect = true;
				btnCollectStation.setText("取消");
				btnCollectStation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.bt_collected), null, null);
				AppUtils.showToast(mMainActivity, "已收藏", Toast.LENGTH_LONG);
				MapMobclickAgent.onEvent(mMainActivity, "STATION", "站点界面点击收藏");
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_station_detail", "站点详情_设置收藏按钮");
			break;
		case R.id.bt_remind_station:
			if (isAlarm) {
				isAlarm = false;
				AppUtils.showToast(mMainActivity, "已删除", Toast.LENGTH_LONG);
				// The alarm is looked up by the same city-prefixed name addAlarm stored it under,
				// which getCommandName rebuilds.
				AlarmManager.deleteAlarm(mMainActivity, getCommandName());
				btnRemindStation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.bt_remind_station), null, null);
			} else {
				isAlarm = true;
				AppUtils.showToast(mMainActivity, "已设置", Toast.LENGTH_LONG);
				addAlarm();
				btnRemindStation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.bt_remind_station_no), null, null);
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_station_detail", "站点详情_设置闹钟按钮");
			break;

		case R.id.bt_set_preference:// 设置常用地点
			// Latitude and longitude are the scaled ints from viewStationPoint; title is the
			// station name it recorded, or null if it never ran.
			DBPreferenceLocation mPreference = new DBPreferenceLocation();
			mPreference.setCityName(mOutStation.getCityName());
			mPreference.setLatitude(lat);
			mPreference.setLongitude(lng);
			mPreference.setPoiName(title);
			getMyFragmentManager().addFragmentOfPreference(mPreference, 1);
			MapMobclickAgent.onEvent(mMainActivity, "v655_station_detail", "站点详情_设置偏好按钮");
			break;
		case R.id.btn_zoom_out:
			if (mMapView != null) {
				mMapView.zoomIn(btn_zoom_in, btn_zoom_out);
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_station_detail", "站点详情_缩小按钮");
			break;
		case R.id.btn_zoom_in:
			if (mMapView != null) {
				mMapView.zoomOut(btn_zoom_in, btn_zoom_out);
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_station_detail", "站点详情_放大按钮");
			break;
		case R.id.txt_title_right:// 彩虹活动
			txtTitleRightNoticeTips.setVisibility(View.GONE);
			// Without a network the tap only hides the tips badge and shows a failure toast.
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", 0);
				return;
			}

			HashMap<Object, Object> obj = new HashMap<Object, Object>();
			FmActivityFragment mActivityFragment = new FmActivityFragment();
			mActivityFragment.setFrom("push");
			this.getMyFragmentManager().replaceFragmentAddBackStack(mActivityFragment, obj);
			MapMobclickAgent.onEvent(mMainActivity, "tools", "彩虹活动");
			break;
		case R.id.back_image:
			onClickListenerBack();
			break;

		default:
			break;
		}
	}

	private void addAlarm() {
		Station station = new Station();
		// The alarm service is started only when no alarm is open yet, before the new alarm is
		// added.
		if (!AlarmManager.haveOpenAlarm(mMainActivity)) {
			mMainActivity.startService(new Intent(mMainActivity, AlarmService.class));
		}
		String city = "";
		// The city prefix is left out while the city name is still the placeholder text shown
		// during location lookup.
		if (!AppUtils.getCityName(mMainActivity).equalsIgnoreCase("定位城市中")) {
			city = AppUtils.getCityName(mMainActivity) + " ";
		}
		List<PassLine> line = (ArrayList<PassLine>) mOutStation.getPassLines();
		if (line != null && !line.isEmpty()) {
			// The first pass line's coordinate is preferred, then the station's own; with no pass
			// lines the station gets no coordinate but the alarm is still added.
			Coordinate coordinate = line.get(0).getLine_latlon();
			if (coordinate == null) {
				coordinate = mOutStation.getStationCoordinate();
				if (coordinate == null) {
					// When neither coordinate exists the alarm is not added, though isAlarm and
					// the toast in onClick were already set.
					baseToast(mMainActivity, "设置失败", 1);
					return;
				}
			}
			station.setCoordinate(coordinate);
		}
		station.setName(this.mOutStation.getStationName());
		AlarmManager.addAlarm(mMainActivity, station, " ", city + this.mOutStation.getStationName());
	}

	private String getCommandName() {
		// Builds the same name addAlarm passes as its last argument: the city plus a space, then
		// the station name, or the station name alone while the city is still unknown.
		String city = "";
		if (!AppUtils.getCityName(mMainActivity).equalsIgnoreCase("定位城市中")) {
			city = AppUtils.getCityName(mMainActivity) + " ";
		}
		Station station = new Station();
		List<PassLine> lineList = (ArrayList<PassLine>) mOutStation.getPassLines();
		if (lineList != null && !lineList.isEmpty()) {
			Coordinate coordinate = lineList.get(0).getLine_latlon();
			if (coordinate == null) {
				coordinate = mOutStation.getStationCoordinate();
			}
			station.setCoordinate(coordinate);
		}
		station.setName(this.mOutStation.getStationName());
		// Only this string is returned; the Station built above does not reach the caller.
		return city + mOutStation.getStationName();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mMapView != null) {
			showMapView();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			// onDestroyView may already have cleared the map, so this can run a second clear.
			cleanAllMapLineOverlays();
		}
	}

	public int dip2px(float dpValue) {
		final float scale = mMainActivity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 48 dp at
		// density 2.0 gives 96.5, stored as 96.
		return (int) (dpValue * scale + 0.5f);
	}

	public int px2dip(float pxValue) {
		final float scale = mMainActivity.getResources().getDisplayMetrics().density;
		// Same rounding the other way: 1920 px at density 3.0 gives 640.5, stored as 640.
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public void onDestroyView() {
		if (mMapView != null) {
			cleanAllMapLineOverlays();
		}
		super.onDestroyView();
	}

	// 加载数据
	private void loadData(List list) {
		List listNews = new ArrayList();
		List listOlds = mOutStation.getPassLines();
		// Keeps the station's own order and adds a line once for each entry in list with the same
		// name; the only caller passes the station's own lines, so distinct names leave the list
		// as it is.
		for (int i = 0; i < listOlds.size(); i++) {
			for (int j = 0; j < list.size(); j++) {
				if (((PassLine) listOlds.get(i)).getLineName().equals(((PassLine) list.get(j)).getLineName())) {
					listNews.add((PassLine) listOlds.get(i));
				}
			}
		}
		bindListView(listNews);
	}

	private void bindListView(List polylines) {
		// A null list leaves the ListView without an adapter rather than clearing it.
		if (polylines != null) {
			mMyAdapter = new StationLineAdapter(this, polylines);
			rl_all_station_show.setAdapter(mMyAdapter);
		}
	}

	public void setOutStation(OUTStation outStation) {
		this.mOutStation = outStation;
	}

	@Override
	public void onSuccess(Object object) {
		// Results that arrive after the fragment is destroyed are ignored, and only OUTRoute
		// results are handled.
		if (!isDestroy) {
			if (object instanceof OUTRoute) {
				// Dismisses the progress dialog shown when a line in the list was tapped.
				dissProgressDialog();

				OUTRoute outroue = (OUTRoute) object;
				// A route without a city takes the current city before it is saved.
				if (AppUtils.isBlank(outroue.getCityName())) {
					outroue.setCityName(AppUtils.getCityName(mMainActivity));
				}
				ActionDataHelper.saveRoute(mMainActivity, outroue);

			}
		}
	}

	private void viewStationPoint(OUTStation mStation) {
		if (mStation != null && mMapView != null) {
			ArrayList<PassLine> mLine = (ArrayList<PassLine>) mStation.getPassLines();
			if (mLine != null) {
				if (!mLine.isEmpty()) {
					// Same coordinate fallback as addAlarm, but with no usable coordinate the
					// method just returns, leaving lat, lng and the map centre unchanged.
					Coordinate coordinate = mLine.get(0).getLine_latlon();
					title = mStation.getStationName();
					if (coordinate == null) {
						coordinate = mOutStation.getStationCoordinate();
						if (coordinate == null) {
							return;
						}
					}
					// Degrees are scaled to ints by 100000 and truncated: 39.909234 becomes
					// 3990923. The Point takes longitude as x and latitude as y.
					lat = (int) (coordinate.getLat() * 100000.0);
					lng = (int) (coordinate.getLng() * 100000.0);
					// Centring comes before the marker is added, so the map opens on the station.
					mMapRenderer.setWorldCenter(new Point(lng, lat));
					Annotation mMarker = new Annotation(2, new Point(lng, lat), 2010, new Vector2D(0.5f, 0.82f));
					CalloutStyle mCalloutStyle = mMarker.getCalloutStyle();
					// The callout anchor is changed on the style the marker returns, and that
					// style is then set back on the marker.
					mCalloutStyle.anchor.set(0.5f, 0f);
					mMarker.setTitle(title);
					mMarker.setClickable(true);
					mMarker.setCalloutStyle(mCalloutStyle);
					mMapView.addAnnotation(mMarker);
					// The callout opens at once, so the station name shows without a tap.
					mMarker.showCallout(true);
				}

			}
		}
	}

	@Override
	public void onAnnotationSelected(Annotation a, int tag) {
	}

	@Override
	public void onAnnotationClicked(Annotation a, int tag) {
		// Only tag 3 is handled: it sets the station as the route end and opens the transfer page,
		// as the end-point button does, but leaves have_Query_Flag unchanged.
		switch (tag) {
		case 3:
			OUTPoiObject outPoi2 = new OUTPoiObject();
			outPoi2.setLon(lng);
			outPoi2.setLat(lat);
			outPoi2.setName(mOutStation.getStationName());
			outPoi2.setCityName(mOutStation.getCityName());
			mMainActivity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(null, outPoi2);
			mMainActivity.goHome();
			this.getMyFragmentManager().showHomeTransfer();
			break;
		default:
			break;
		}
	}

	public void hideMapPage() {
		this.cleanAllMapLineOverlays();
	}

	/** The lines that stop at the station: name, and from where to where. */
	static class StationLineAdapter extends BaseAdapter {
		final FmShowLineStationMap fragment;
		final List lines;

		StationLineAdapter(FmShowLineStationMap fragment, List lines) {
			this.fragment = fragment;
			this.lines = lines;
		}

		@Override
		public int getCount() {
			return lines.size();
		}

		@Override
		public Object getItem(int position) {
			return lines.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Items have no ids of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows are reused and only inflated when the list passes none.
			if (view == null) {
				view = View.inflate(fragment.mMainActivity, R.layout.list_item, null);
			}
			PassLine line = (PassLine) lines.get(position);
			((ImageView) view.findViewById(R.id.im_list_icon)).setImageResource(R.drawable.walk_bus);
			((TextView) view.findViewById(R.id.tv_list_title)).setText(line.getLineName());
			((TextView) view.findViewById(R.id.tv_list_subtitle)).setText(
					line.getLine_start_station() + " - " + line.getLine_end_station());
			return view;
		}
	}

	/** A line of the station is looked up; the page keeps the route it gets (onSuccess). */
	static class StationItemClickListener implements AdapterView.OnItemClickListener {
		final FmShowLineStationMap fragment;

		StationItemClickListener(FmShowLineStationMap fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FmShowLineStationMap f = fragment;
			// The item comes from the list's adapter, so it is the PassLine shown in that row.
			PassLine line = (PassLine) parent.getItemAtPosition(position);
			f.showProgressDialog(R.string.loading_title, R.string.loading);
			// The request uses the station's city and the tapped line's name; the progress dialog
			// stays up until a result handler dismisses it.
			ActionDataHelper.requestRouteByLine(f.mMainActivity, f.asyncHttpPost,
					f.mOutStation.getCityName(), line.getLineName(), f.requestResultCallback, null);
		}
	}

	/** The list panel drags itself (MBottomView); the touch goes on to it. */
	static class BottomViewTouchListener implements View.OnTouchListener {
		final FmShowLineStationMap fragment;

		BottomViewTouchListener(FmShowLineStationMap fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	}
}
