/*
 * Lets the user pick a start or end point for transfer search on a map. onCreateView sets up the
 * header, views and listeners, then runs initData, which centers the map, places one annotation at
 * the center and creates the reverse geocoder. While the map moves, onRefleshCenterPoint keeps the
 * annotation at the center. onMapMoveEnd then either shows the name of a tapped POI or clears
 * detail and starts geocoding the center. Confirming, from the title button or a callout tap,
 * builds an OUTPoiObject from the POI or from detail. It saves the object as start or end
 * according to isStartAndEnd, passes it to the transfer fragment and returns home.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AcCityList;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.data.BackPressListener;
import com.ellaza.rainbowbus.db.DBCityModel;
import com.ellaza.rainbowbus.db.DBPreferenceLocation;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.newmap.OnMapCenterRefreshListener;
import com.ellaza.rainbowbus.newmap.OnMapLongPressListener;
import com.ellaza.rainbowbus.newmap.OnMapMoveEndListener;
import com.ellaza.rainbowbus.newmap.OnMapPoiSelectedListener;
import com.ellaza.rainbowbus.util.AppUtils;

import java.io.File;
import java.util.HashMap;

public class FmLocationSetting extends AboutMapAbstractFragment implements
		OnClickListener, LayoutInterface, BackPressListener,
		OnMapLongPressListener, OnMapPoiSelectedListener,OnMapCenterRefreshListener,
		OnMapMoveEndListener {

	// 地图点击的Annotation对象
	Annotation annotation;

	// 反地理对象
	private ReverseGeocoder mReverseGeocoder = null;
	// 名称搜索的poi点
	String analysisPoiName = "";

	// 收藏传递的类型 目标是起点or终点
	private int isStartAndEnd;
	private Button btn_zoom_in, btn_zoom_out;
	private Button btn_my_loc;
	private DBPreferenceLocation dbPreferenceLocation;

	/**
	 * Set by setData. initData centers the map on it when both of its coordinates are nonzero.
	 */
	private OUTPoiObject outPoiObject;

	// 从地点收藏或者是网络收藏拿到的地址名称
	private String poiAdress = null;

	// 设置是否在本城市
	private boolean isAdd = true;

	// 从地图中搜索到的轨迹点
	Point lastPoint;
	// 是否是从地图点击Poi中得到的数据
	private boolean isPointFromSelected = false;

	private TextView edit_search_preference_location_key;
	private ImageButton imageBtn_album, imageBtn_photo;

	/**
	 * Holds the same object as outPoiObject. A click of type 1 copies its name into the callout
	 * title.
	 */
	private OUTPoiObject temPoiObject;

	private File file;

	private HashMap serializable;

	// 声明反地理编码信息
	ReverseGeocoderDetail detail;
	OUTPoiObject reverseOUTPoiObject;

	private Location mLocation;

	private void initHeaderView() {
		// 设置中间的文字
		txtTitleCenter.setOnClickListener(this);
		txtTitleCenter.setText(AppUtils.getCityName(getActivity()));

		// 隐藏左侧菜单微标
		rlImgBtnTitleLeftNotice.setVisibility(View.GONE);

		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft.setOnClickListener(this);

		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("确定");
		btnTitleRight.setTextSize(16);
		btnTitleRight.setOnClickListener(this);
	}

	private void initViews(View contentView) {
		super.setCompassView((CompassView) contentView
				.findViewById(R.id.btn_compass));
		btn_my_loc = (Button) contentView.findViewById(R.id.btn_my_loc);
		btn_zoom_out = (Button) contentView.findViewById(R.id.btn_zoom_out);
		btn_zoom_in = (Button) contentView.findViewById(R.id.btn_zoom_in);
		edit_search_preference_location_key = (TextView) contentView
				.findViewById(R.id.edit_search_preference_location_key);
		// These listeners drive the annotation and geocoding flow. None of them is registered if
		// the map view is null.
		if (mMapView != null) {
			mMapView.setPoiClick(false);
			mMapView.setLongPressClick(false);
			mMapView.setOnLongPressedListener(this);
			mMapView.setOnPoiSelectedListener(this);
			mMapView.setOnRefleshCenterPointLintener(this);
			mMapView.setOnMapMoveEndListener(this);
			disableCompass();
			mLocation = mMainActivity.getCurrentLocation();
			mMapView.setLayoutInterface(FmLocationSetting.this);
			mMapView.setEnableAnnotationClicked(true);
			mMainActivity.getMbCursor().resetCursor();
		}
	}

	private void initListener() {
		btn_my_loc.setOnClickListener(this);
		btn_zoom_out.setOnClickListener(this);
		btn_zoom_in.setOnClickListener(this);
		edit_search_preference_location_key.setOnClickListener(this);
	}

	private void initData() {
		if (outPoiObject != null) {
			temPoiObject = outPoiObject;

			// A zero in either coordinate counts as no position. For example, lat 0 with any lon
			// goes to the default location.
			int lat = outPoiObject.getLat();
			int lon = outPoiObject.getLon();
			if (lat == 0 || lon == 0) {
				// 设置初始位置
				moveToDefaultLocation();
			} else {
				// 移动到当前点
				moveToPoint(lat, lon);
			}
		} else {

			// 获取当前定位点所在城市
			Location location = mMainActivity.getCurrentLocation();
			// With no POI and no current fix, no move is made and the map keeps its present
			// center.
			if (location != null) {
				String city = location.getExtras().getString("city");
				// Example: fix city A and selected city B, where B is not the default-name string,
				// gives animateToCity(B). If both are A, the result is moveMyLocation.
				String currentcity = AppUtils.getCityName(getActivity());
				// These branches form one chain, so only the first matching move runs.
				if (city == null || city.equals("")) {
					// 设置初始位置
					moveToDefaultLocation();
				} else if (currentcity.equals(getString(R.string.address_view_default_cityName))) {
					// 设置初始位置
					moveToDefaultLocation();
				} else if (currentcity.equals(city)) {
					// 移动到我的位置
					moveMyLocation();
				} else {
					// 移动到当前选择的点
					// 通过经纬度获取
					animateToCity(currentcity);
				}
			}
		}

		try {
			// A failed init is only printed, and the screen carries on without it.
			PoiQuery.getInstance().init(new PoiQueryInitParams());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// In the failure branch, annotation and mReverseGeocoder stay null.
		if (mMapRenderer == null) {
			Toast.makeText(getActivity(), "地图初始化失败", Toast.LENGTH_SHORT).show();
		} else {

			// The Point copy constructor gives the annotation its own starting point, separate
			// from the renderer's center object.
			Point center = new Point(mMapRenderer.getWorldCenter());
			annotation = new Annotation(2, new Point(
					center.x, center.y), 2010, new Vector2D(0.5f, 0.92f));
			CalloutStyle callout = annotation.getCalloutStyle();
			callout.anchor.set(0.5f, 0.1f);
			annotation.setCalloutStyle(callout);
			mMapRenderer.addAnnotation(annotation);
			// The annotation starts with its callout hidden and unselected, but clickable, so taps
			// can reach onAnnotationClicked.
			annotation.showCallout(false);
			annotation.setClickable(true);
			annotation.setSelected(false);

			// 初始化反地理编码引擎
			mReverseGeocoder = new ReverseGeocoder(new ReverseGeocodeEventHandler(this));
			mReverseGeocoder.setMode(0);
		}
	}

	/**
	 * 城市动画
	 * 
	 * @param currentcity
	 */
	private void animateToCity(String currentcity) {
		// The city lookup must succeed, because its result is used without a null check. Degrees
		// are scaled by 100000 and truncated, so 31.5 becomes 3150000.
		DBCityModel cityModel = AcCityList.getCityModelByCityName(
				mMainActivity, currentcity);
		if (mMapRenderer != null) {
			double lat = cityModel.getLat() * 100000;
			double lon = cityModel.getLng() * 100000;
			Point center = new Point((int) lat, (int) lon);
			mMapRenderer.setWorldCenter(center);
		}
	}

	private void onBackLogic() {

		OUTPoiObject touchPoi = new OUTPoiObject();// 传递参数的类

		if (isPointFromSelected) {
			touchPoi.setLon(lastPoint.x);
			touchPoi.setLat(lastPoint.y);
			touchPoi.setAddress("");
			touchPoi.setName(annotation.getTitle());
			touchPoi.setCityName(AppUtils.getCityName(getActivity()));
			touchPoi.setCity(AppUtils.getCityName(getActivity()));

			// 起点
			if (isStartAndEnd == 0) {
				// 起点终点的标识符0代表起点1代表终点
				touchPoi.setType("1");
				ActionDataHelper.saveOutPoiObject(mMainActivity, touchPoi, 1);
				mMainActivity.mFragmentManager.mFmTransferFragment
						.setInOutPoiObject(touchPoi, null);
			} else {
				// 终点
				touchPoi.setType("2");
				ActionDataHelper.saveOutPoiObject(mMainActivity, touchPoi, 2);
				mMainActivity.mFragmentManager.mFmTransferFragment
						.setInOutPoiObject(null, touchPoi);
			}

			mMainActivity.goHome();
		} else {
			// 反地理编码已有结果
			if (detail != null) {
				// 设置数值
				touchPoi.setLon(lastPoint.x);
				touchPoi.setLat(lastPoint.y);
				touchPoi.setAddress(detail.poiAddress);
				touchPoi.setName(detail.poiName);
				touchPoi.setCityName(detail.poiCity);
				touchPoi.setCity(detail.poiCity);

				// 起点
				if (isStartAndEnd == 0) {
					// 起点终点的标识符0代表起点1代表终点
					touchPoi.setType("1");
					ActionDataHelper
							.saveOutPoiObject(mMainActivity, touchPoi, 1);
					mMainActivity.mFragmentManager.mFmTransferFragment
							.setInOutPoiObject(touchPoi, null);
				} else {
					// 终点
					touchPoi.setType("2");
					ActionDataHelper
							.saveOutPoiObject(mMainActivity, touchPoi, 2);
					mMainActivity.mFragmentManager.mFmTransferFragment
							.setInOutPoiObject(null, touchPoi);
				}

				mMainActivity.goHome();
			} else {
				// 在反地理编码成功之前
				if (annotation.getTitle().equals("加载中") == false) {
					onBackPress();
				} else {
					Toast.makeText(getActivity(), "加载中...", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	@Override
	public void onLocationChange(Location location) {
		super.onLocationChange(location);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The position-setting layout is placed into the base view before initViews searches
		// contentView for its buttons.
		View contentView = super.onCreateView(inflater, container,
				savedInstanceState);
		// 设置内容界面和滑动菜单设置位置
		setContentView(contentView, R.layout.fm_map_position_setting);

		initHeaderView();
		initViews(contentView);
		initListener();
		// Runs last, because it needs the renderer and adds the annotation only after the map
		// listeners are registered.
		initData();

		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The annotation is removed from the renderer, annotation clicks are turned back on, and
		// the activity's soft input returns to adjust-pan.
		if (mMapRenderer != null && annotation != null) {
			mMapRenderer.removeAnnotation(annotation);
		}
		if (mMapView != null) {
			mMapView.setEnableAnnotationClicked(true);
		}
		mMainActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}

	/**
	 * Call this before onCreateView. A target of 0 means start and any other value means end. A
	 * null poiObject makes initData center from the current location instead.
	 */
	public void setData(int target, OUTPoiObject poiObject) {
		isStartAndEnd = target;
		this.outPoiObject = poiObject;
		temPoiObject = poiObject;
	}

	public void setDbPreferenceLocation(DBPreferenceLocation data) {
		this.dbPreferenceLocation = data;
	}

	/**
	 * 当单机标注的浮出框时 根据记录的收藏点 调用
	 */
	private void poiConfirm() {
		// Reached from a callout tap, which is click type 3. The name comes from the annotation
		// title rather than detail, and the city is the selected city. Without detail, it backs
		// out unless the title still reads the loading text set by onMapMoveEnd.
		if (detail != null) {
			// 保存点到收藏界面
			OUTPoiObject touchPoi = new OUTPoiObject();// 传递参数的类
			touchPoi.setLon(lastPoint.x);
			touchPoi.setLat(lastPoint.y);
			if (detail != null) {

				touchPoi.setAddress(detail.poiAddress);
			}
			touchPoi.setName(annotation.getTitle());
			touchPoi.setCityName(AppUtils.getCityName(getActivity()));
			touchPoi.setCity(AppUtils.getCityName(getActivity()));
			if (isStartAndEnd == 0) {
				// 起点终点的标识符0代表起点1代表终点
				touchPoi.setType("1");
				ActionDataHelper.saveOutPoiObject(mMainActivity, touchPoi, 1);
				mMainActivity.mFragmentManager.mFmTransferFragment
						.setInOutPoiObject(touchPoi, null);
				// Cleared in both branches before goHome.
				mMainActivity.have_Query_Flag = false;
			} else {
				touchPoi.setType("2");
				ActionDataHelper.saveOutPoiObject(mMainActivity, touchPoi, 2);
				mMainActivity.mFragmentManager.mFmTransferFragment
						.setInOutPoiObject(null, touchPoi);
				mMainActivity.have_Query_Flag = false;
			}
			mMainActivity.goHome();
		} else {
			if (annotation.getTitle().equals("正在加载中...") == false) {
				onBackPress();
			} else {
				Toast.makeText(getActivity(), "加载中...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 地图的单点事件
	 */
	@Override
	public void onAnnotationClicked(Annotation annotation, int clickType) {
		// Type 1 shows temPoiObject's name on the callout, type 3 confirms the point, and any
		// other type is ignored.
		switch (clickType) {
		case 1:
			if (temPoiObject != null) {
				this.annotation.setTitle(temPoiObject.getName());
				this.annotation.setSubtitle("");
			}

			break;

		case 3:
			poiConfirm();
			break;

		}
	}

	@Override
	public void onAnnotationSelected(Annotation annotation, int clickType) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Each button case below also logs one analytics event with its own label.
		case R.id.btnTitleRight:// 确定
			confirmBack();
			MapMobclickAgent.onEvent(mMainActivity, "v655_map_location",
					"地图选点_确定按钮");
			break;

		case R.id.btn_my_loc:// 引导按钮
			moveMyLocation();
			MapMobclickAgent.onEvent(mMainActivity, "v655_map_location",
					"地图选点_引导按钮");
			break;
		case R.id.btn_zoom_out:// 放大

			mMapView.zoomIn(btn_zoom_out, btn_zoom_in);
			MapMobclickAgent.onEvent(mMainActivity, "v655_map_location",
					"地图选点_放大按钮");
			break;
		case R.id.btn_zoom_in:// 缩小

			mMapView.zoomOut(btn_zoom_out, btn_zoom_in);
			MapMobclickAgent.onEvent(mMainActivity, "v655_map_location",
					"地图选点_缩小按钮");

			break;
		case R.id.btnTitleLeft:
			// The back stack is popped only when it has an entry. The event is logged either way.
			if (getFragmentManager() != null
					&& getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_map_location",
					"地图选点_返回按钮");
			break;
		// The search field only logs an event here.
		case R.id.edit_search_preference_location_key:// 搜索按钮
			MapMobclickAgent.onEvent(mMainActivity, "v655_map_location",
					"地图选点_搜索按钮");
		}
	}

	Handler mPreferHandler = new LocationSettingHandler(
			FmLocationSetting.this);

	@Override
	public void onLongPressDown(Point pointLongPress) {
		// 判断点的来源
		if (mMapRenderer != null && pointLongPress != null) {
			// This only recenters the map. The annotation and its title follow through
			// onRefleshCenterPoint and onMapMoveEnd.
			mMapRenderer.beginAnimations();

			mMapRenderer.setWorldCenter(pointLongPress);

			mMapRenderer.commitAnimations(500, 0);
		}
	}

	private boolean isPoiSelected = false;

	private String poiSelectedName = "";

	@Override
	public void onPoiSelected(String poiName, Point refPoint) {

		// isPoiSelected is used once, by the next onMapMoveEnd. isPointFromSelected lasts until a
		// later non-POI move end and makes confirmBack use the annotation title.
		isPointFromSelected = true;

		isPoiSelected = true;
		poiSelectedName = poiName;
		this.lastPoint = refPoint;

		mMapRenderer.beginAnimations();
		mMapRenderer.setWorldCenter(refPoint);
		mMapRenderer.commitAnimations(500, 0);

	}

	@Override
	public void onRefleshCenterPoint() {
		// Keeps the annotation on the center with its callout hidden while the map moves.
		// onMapMoveEnd shows the callout again.
		if (annotation != null && mMapRenderer != null) {
			Point center = mMapRenderer.getWorldCenter();
			annotation.setPosition(center);
			annotation.showCallout(false);
		}
	}

	/**
	 * 移动到默认位置
	 */
	private void moveToDefaultLocation() {
		if (mMapRenderer != null) {
			mMapRenderer.beginAnimations();
			// A fixed fallback center, given with x first as in moveToPoint.
			Point center = new Point(11639755, 3990699);
			mMapRenderer.setWorldCenter(center);
			mMapRenderer.commitAnimations(500, 0);
		}
	}

	private boolean isRepeat = false;

	@Override
	public void onMapMoveEnd() {
		try {
			// After a POI tap, the first move end shows that POI at lastPoint without geocoding
			// and clears the one-time flag. Any other move end sets lastPoint to the center, shows
			// the loading title and nulls detail, so confirming waits, and then starts the
			// geocoder. Exceptions are printed and swallowed.
			if (isPoiSelected) {
				annotation.setPosition(lastPoint);
				annotation.setTitle(poiSelectedName);
				annotation.setSubtitle("");
				annotation.showCallout(true);
				isPoiSelected = false;
				poiSelectedName = "";
			} else {
				isPointFromSelected = false;
				Point center = mMapRenderer.getWorldCenter();
				lastPoint = center;
				annotation.setPosition(center);
				annotation.setTitle("正在加载中...");
				annotation.showCallout(true);
				annotation.setSubtitle("");
				detail = null;
				mReverseGeocoder.start(center);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 移动
	 * 
	 * x--经度 y---纬度
	 */
	private void moveToPoint(double y, double x) {
		// Callers pass lat first, so x is the longitude and y is the latitude, both truncated to
		// int.
		if (mMapRenderer != null) {
			mMapRenderer.beginAnimations();
			Point center = new Point((int) x, (int) y);
			mMapRenderer.setWorldCenter(center);
			mMapRenderer.commitAnimations(500, 0);

		}
	}

	// 确定按钮 保存该位置 到起终点 保存到数据库 关闭二级界面
	private void confirmBack() {
		// Confirming needs a geocode result or a selected map POI. It saves the point as start
		// ("1", code 1) or end ("2", code 2), clears have_Query_Flag and returns home.
		if (detail != null || isPointFromSelected) {
			OUTPoiObject touchPoi = new OUTPoiObject();// 传递参数的类
			// 设置数值
			touchPoi.setLon(lastPoint.x);
			touchPoi.setLat(lastPoint.y);
			// The POI branch wins when both are set. For example, detail from an earlier geocode
			// plus a later POI tap gives the annotation title as name, an empty address and the
			// selected city.
			String cityName = isPointFromSelected ? AppUtils.getCityName(getActivity()) : detail.poiCity;
			touchPoi.setAddress(isPointFromSelected ? "" : detail.poiAddress);
			touchPoi.setName(isPointFromSelected ? annotation.getTitle() : detail.poiName);
			touchPoi.setCityName(cityName);
			touchPoi.setCity(cityName);
			// 起点
			if (isStartAndEnd == 0) {
				// 起点终点的标识符0代表起点1代表终点
				touchPoi.setType("1");
				ActionDataHelper.saveOutPoiObject(mMainActivity, touchPoi, 1);
				mMainActivity.mFragmentManager.mFmTransferFragment
						.setInOutPoiObject(touchPoi, null);
				mMainActivity.have_Query_Flag = false;
			} else {
				touchPoi.setType("2");
				ActionDataHelper.saveOutPoiObject(mMainActivity, touchPoi, 2);
				mMainActivity.mFragmentManager.mFmTransferFragment
						.setInOutPoiObject(null, touchPoi);
				mMainActivity.have_Query_Flag = false;
			}
			mMainActivity.goHome();
		} else {
			// 在反地理编码成功之前
			if (annotation.getTitle().equals("正在加载中...") == false) {
				onBackPress();
			} else {
				Toast.makeText(getActivity(), "加载中...", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
