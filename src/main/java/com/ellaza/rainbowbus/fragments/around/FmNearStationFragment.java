/*
 * Shows bus stations around the user on a shared map view, marks them as labelled annotations and
 * routes taps to station, line, walking and category screens. Coordinates are degrees scaled by
 * 100000 into int points (x longitude, y latitude). initData and searchCenterStations request
 * nearby stations either for the device location or for the map centre; onSuccess handles
 * NearDetailBean, OUTRoute and station-list results, caches the bean, redraws annotations and
 * saves the searched centre. The saved lastLat, lastLon and centerCity preference values let a
 * later search reuse the previous point when it is still close or in the same city.
 */
package com.ellaza.rainbowbus.fragments.around;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.map.Annotation;
import com.ellaza.map.Vector2D;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.MyFragmentManager;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AcCityList;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBCityModel;
import com.ellaza.rainbowbus.dialog.NearStationDialog;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.fragments.ICityChangedListener;
import com.ellaza.rainbowbus.fragments.tools.FmActivityFragment;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean.Station;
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

public class FmNearStationFragment extends AboutMapAbstractFragment implements
		View.OnClickListener, LayoutInterface, ICityChangedListener,
		DistanceChangeListener {

	/**
	 * Centre of the current station search; set by initData and searchCenterStations, compared
	 * with the map centre in onDistanceChange and saved by storeMylocation after a successful
	 * search.
	 */
	private Point centerPoint;
	/**
	 * String form of centerPoint from AppUtils.pointToString, passed as the location to
	 * requestNearStations.
	 */
	private String centerLonLat;
	/**
	 * City of the current search, written to the "centerCity" preference when a station result
	 * arrives.
	 */
	private String centerCity;

	/**
	 * Cached station result; reused by initData when its city matches the selected city, and
	 * cleared when a city change makes it stale.
	 */
	NearDetailBean nearDetailBean;

	/**
	 * Fractional offsets passed to each station Annotation; iconTestVector is passed with the icon
	 * text.
	 */
	private Vector2D vector2D = new Vector2D(0.5f, 0.82f);
	private Vector2D iconTestVector = new Vector2D(0.5f, 0.4f);

	private RelativeLayout linearLayoutSearchNearbyRoot;
	private Button btn_my_loc;
	private Button btn_zoom_in;
	private Button btn_zoom_out;
	private TextView textView_distance;
	private Location mlocation;
	private EditText edit_search_key;

	private LinearLayout ll_search_bubble;
	/**
	 * Maps a nearby-category label to its comma-separated category codes, filled by initNearbyType
	 * and read by requestNearTypeInfo.
	 */
	private HashMap mHt_NearbyType = new HashMap();

	/**
	 * Message code posted to handler in initData to start a centre search after a delay.
	 */
	final int SEARCH_CENTER_STATIONS = 0;

	private Handler handler = new NearHandler(this);

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		setCursorShow(!hidden);
		if (!hidden) {
			// Map state is only restored and data reloaded when this fragment is shown with
			// nothing on the back stack, i.e. when returning as the top screen.
			if (mMainActivity.getSupportFragmentManager()
					.getBackStackEntryCount() == 0) {
				mMainActivity.mainEditor.putBoolean("nearFlag", false).commit();
				if (mMapView != null) {
					mMapView.onResume();
					mMapView.setLayoutInterface(this);
					mMapView.setPoiClick(false);
					mMapView.setLongPressClick(false);
					// Flat view with no shift, matching how the station map is drawn when first
					// created.
					mMapRenderer.setViewShift(0.0F);
					mMapRenderer.setElevation(90.0F);
				}
				initData();
				setCurrentCityName();
				enableCompass();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMainActivity.preferences.edit().putBoolean("isBack", false).commit();
		mMapView.setLayoutInterface(null); // 把LayoutInterface释放下
		setCursorShow(false);
	}

	@Override
	protected void moveMyLocation() {
		if (mlocation == null) {
			AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
		} else {
			// 把自己置中
			Point point = new Point(
					(int) (mlocation.getLongitude() * 100000.0),
					(int) (mlocation.getLatitude() * 100000.0));
			if (mMapRenderer != null) {
				mMapRenderer.beginAnimations();
				mMapRenderer.setWorldCenter(point);
				mMapRenderer.commitAnimations(500, 0);
			}
		}
	}

	@Override
	public void onLocationChange(Location location) {
		// Kept for initData, moveMyLocation and toWalkMap, which all read the latest fix.
		mlocation = location;
		if (myLocationOverlay != null) {// 这里有可能为空
			myLocationOverlay.onLocationChanged(mlocation);
			myLocationOverlay.updateOverlay();
		}
	}

	@Override
	public void onDistanceChange(float distance) {
		if (mMapRenderer != null && centerPoint != null) {
			Point worldCenter = mMapRenderer.getWorldCenter();
			int d = NaviCoreUtil.distance(centerPoint, worldCenter);
			// Beyond 500 units from the searched centre the "search this area" bubble is shown so
			// the user can search the new centre; closer than that it stays hidden.
			if (d > 500) {
				linearLayoutSearchNearbyRoot.setVisibility(View.VISIBLE);
			} else {
				linearLayoutSearchNearbyRoot.setVisibility(View.GONE);
			}
		}
		// Shows the distance passed by the cursor helper, formatted by AppUtils.formatDistance.
		textView_distance.setText("距您" + AppUtils.formatDistance((int) distance));
	}

	private void animateToCity(String cityName) {
		// Looks up the city's stored coordinates and moves the map there without animation.
		DBCityModel cityModel = AcCityList.getCityModelByCityName(mMainActivity,
				cityName);
		if (mMapRenderer != null) {
			mMapRenderer.setWorldCenter(new Point((int) (cityModel.getLat() * 100000.0),
					(int) (cityModel.getLng() * 100000.0)));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The view must be inflated and bound before the header, map and listeners are set up, and
		// initData runs last because it uses the views and the map.
		setContentView(view, R.layout.fm_near_station);
		showMenuFooter();
		disableButton(btnAround);
		initViews(view);
		initHeaderView();
		initMap();
		initListener();
		initData();
		getMyFragmentManager().toggleView(true);
		return view;
	}

	/**
	 * 初始化周边查询类的项目
	 */
	private void initNearbyType() {
		// Cleared first so repeated calls from initData rebuild the same entries; the line and
		// station labels carry empty codes.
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

	private Point getMyPoint() {
		// Last searched point saved by storeMylocation; both parts are 0 when nothing was saved,
		// which callers treat as "no previous point".
		Point point = new Point();
		int lastLat = mMainActivity.preferences.getInt("lastLat", 0);
		int lastLon = mMainActivity.preferences.getInt("lastLon", 0);
		point.x = lastLon;
		point.y = lastLat;
		return point;
	}

	private void initHeaderView() {
		rlImgBtnTitleLeftNotice.setVisibility(View.VISIBLE);
		rlImgBtnTitleLeftNotice.setOnClickListener(this);
		btnTitleLeft.setVisibility(View.GONE);
		setCurrentCityName();
		near_station_location_iv.setVisibility(View.VISIBLE);
		imgBtnTitleRight.setVisibility(View.VISIBLE);
		imgBtnTitleRight.setImageResource(R.drawable.bottom_bar_up_selector);
		imgBtnTitleRight.setOnClickListener(this);
	}

	private void initListener() {
		btn_my_loc.setOnClickListener(this);
		btn_zoom_out.setOnClickListener(this);
		btn_zoom_in.setOnClickListener(this);
		// Registers onLocationChange so mlocation stays current.
		mMainActivity.setOnLocationChangedListener(this);
		ll_search_bubble.setOnClickListener(this);
		// The search box takes no typed input (see initViews); focus handling is delegated to
		// EditFocusListener.
		edit_search_key.setOnFocusChangeListener(new EditFocusListener(this));
	}

	private void initMap() {
		if (mMapView != null) {
			mMapView.onResume();
			mMapView.setLayoutInterface(this);
			setCursorShow(true);
			enableCompass();
			// Seeds mlocation from the activity so the first initData can search before any
			// location callback arrives.
			mlocation = mMainActivity.getCurrentLocation();
			if (mlocation != null && myLocationOverlay != null) {
				myLocationOverlay.setMyLocation(mlocation);
			}
			NaviDistanceHelper helper = mMainActivity.getMbCursor();
			if (helper != null) {
				helper.setDistanceListener(this);
			}
			// Shows the last distance text right away instead of waiting for the first
			// onDistanceChange.
			String text = helper.getDistanceText();
			if (text != null) {
				textView_distance.setText("距您" + text);
			}
			moveMyLocation();
		}
	}

	private void initViews(View view) {
		super.setCompassView((CompassView) view.findViewById(R.id.mCompassView));

		btn_my_loc = (Button) view.findViewById(R.id.btn_my_loc);
		btn_zoom_out = (Button) view.findViewById(R.id.btn_zoom_out);
		btn_zoom_in = (Button) view.findViewById(R.id.btn_zoom_in);
		linearLayoutSearchNearbyRoot = (RelativeLayout) view
				.findViewById(R.id.linearLayout_search_nearby_root);
		ll_search_bubble = (LinearLayout) linearLayoutSearchNearbyRoot
				.findViewById(R.id.ll_search_bubble);
		textView_distance = (TextView) linearLayoutSearchNearbyRoot
				.findViewById(R.id.textView_distance);
		edit_search_key = (EditText) view.findViewById(R.id.edit_search_key);
		edit_search_key.setInputType(InputType.TYPE_NULL);// 让输入法一直不显示
	}

	@Override
	public void onBackPress() {
		MyFragmentManager fragmentManager = getMyFragmentManager();
		// Back only triggers the transfer screen while this fragment is visible.
		if (isVisible()) {
			fragmentManager.addFragmentOfTransfer();
		}
	}

	@Override
	public void onCityChangedListener(String oldCityName, String cityName) {
		// Title and saved city are updated before the location check, so they change even when no
		// fix exists yet.
		animateToCity(cityName);
		txtTitleCenter.setText(cityName);
		AppUtils.saveCityName(mMainActivity, cityName);
		if (mlocation != null) {
			// 选择的城市与定位城市不一致时提示搜索当前区域
			if (!mlocation.getExtras().getString("city").equals(cityName)) {
				linearLayoutSearchNearbyRoot.setVisibility(View.VISIBLE);
			} else {
				linearLayoutSearchNearbyRoot.setVisibility(View.GONE);
				nearDetailBean = null;
				initData();
			}
		}
	}

	public void searchRouteByLineName(String lineName) {
		showProgressDialog(R.string.transferring, R.string.wait_moment);
		// The line is searched in the currently selected city; the result comes back as an
		// OUTRoute handled in onSuccess.
		ActionDataHelper.requestRouteByLine(mMainActivity, null,
				AppUtils.getCityName(mMainActivity), lineName, requestResultCallback, null);
	}

	public void setCursorShow(boolean visible) {
		// The distance cursor is owned by the activity and shared with other map screens, so it is
		// shown and hidden as this fragment becomes visible or is torn down.
		NaviDistanceHelper cursor = mMainActivity.getMbCursor();
		if (visible) {
			cursor.showCursor();
		} else {
			cursor.hideCursor();
		}
	}

	// 周边信息数据 和 添加标注会在多处执行，所以提取出来
	public void initData() {
		try {
			// Category labels are rebuilt on each load so requestNearTypeInfo always finds them.
			initNearbyType();
			mMainActivity.mainEditor.putBoolean("nearFlag", false).commit();

			if (mlocation == null) {
				Toast toast = Toast.makeText(mMainActivity, "正在定位中...", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// 得到定位城市
				String cityName = mlocation.getExtras().getString("city");
				// 得到选择City
				String cityText = AppUtils.getCityName(mMainActivity);
				// 若不一致就提示“切换”
				if (!cityName.equals(cityText)) {
					// Selected city differs from the located city: the map jumps to the selected
					// city, the bubble is offered, and the arrow to the list stays hidden until
					// data is available.
					centerCity = cityText;
					linearLayoutSearchNearbyRoot.setVisibility(View.VISIBLE);
					animateToCity(cityText);
					imgBtnTitleRight.setVisibility(View.GONE);
					// 如果缓冲有周边数据并且相同城市就直接使用
					if (nearDetailBean != null
							&& cityText.equals(nearDetailBean.city)) {
						addAnnotations2Map(nearDetailBean.stations.station);
						imgBtnTitleRight.setVisibility(View.VISIBLE);
					} else {
						// Posts SEARCH_CENTER_STATIONS to handler after 500 ms, so the request is
						// sent only after the map has been re-centred on the selected city.
						handler.sendEmptyMessageDelayed(SEARCH_CENTER_STATIONS,
								500);
					}
				} else {
					// Same city: the search centres on the device fix, converted through a
					// "lon,lat" string into a scaled point.
					centerPoint = AppUtils.parsePoint(mlocation.getLongitude()
							+ "," + mlocation.getLatitude());
					centerLonLat = AppUtils.pointToString(centerPoint);
					centerCity = cityName;
					// 缓冲有周边数据并且相同城市就直接使用
					if (nearDetailBean != null
							&& cityText.equals(nearDetailBean.city)) {
						addAnnotations2Map(nearDetailBean.stations.station);
					} else {
						Point myPoint = getMyPoint();
						if ((myPoint.x != 0 && myPoint.y != 0)) {
							// If the saved point from the last successful search is within 50
							// units of the fix, that point is searched with flag 0 through
							// NearRouteCallback and no progress dialog; otherwise the fix itself
							// is searched with flag 1 and a dialog.
							int dis = NaviCoreUtil.distance(myPoint, centerPoint);
							if (dis <= 50) {
								String myLocationName = AppUtils.pointToString(myPoint);
								ActionManager.getInstance().getNearStationAction().requestNearStations(mMainActivity,
												new NearRouteCallback(this),
												myLocationName, 0);
							} else {
								showProgressDialog(R.string.transferring,
										R.string.wait_moment);
								ActionManager.getInstance().getNearStationAction().requestNearStations(mMainActivity,
												requestResultCallback,
												centerLonLat, 1);
							}
						} else {
							// No saved point (either part 0), so search the fix directly.
							showProgressDialog(R.string.transferring,
									R.string.wait_moment);
							ActionManager.getInstance().getNearStationAction().requestNearStations(mMainActivity,
											requestResultCallback, centerLonLat,
											1);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Searches around the map centre, or around the saved last point when one exists, the selected
	 * city equals the saved "centerCity" and isFirstIntoThis is false. The bubble click passes
	 * true, so it always searches the visible centre with a progress dialog.
	 */
	final void searchCenterStations(boolean isFirstIntoThis) {
		if (mMapRenderer != null) {
			Point worldCenter = mMapRenderer.getWorldCenter();
			centerPoint = worldCenter;
			centerLonLat = AppUtils.pointToString(worldCenter);
			Point myPoint = getMyPoint();
			// This local reads the persisted centre city and hides the field of the same name.
			String centerCity = mMainActivity.preferences.getString("centerCity", null);
			String cityName = AppUtils.getCityName(mMainActivity);
			if (myPoint != null
					&& (myPoint.x != 0 && myPoint.y != 0)
					&& cityName.equals(centerCity) && !isFirstIntoThis) {
				String myLocationName = AppUtils.pointToString(myPoint);
				this.centerPoint = myPoint;
				this.centerLonLat = myLocationName;
				ActionManager.getInstance().getNearStationAction().requestNearStations(mMainActivity, requestResultCallback,
						myLocationName, 0);
			} else {
				showProgressDialog(R.string.transferring,
						R.string.wait_moment);
				ActionManager.getInstance().getNearStationAction().requestNearStations(mMainActivity, requestResultCallback,
						centerLonLat, 1);
			}
		}
	}

	// 保存自己的位置
	private void storeMylocation() {
		// Written under the keys that getMyPoint reads, so the next initData or
		// searchCenterStations can reuse this centre.
		mMainActivity.mainEditor.putInt("lastLat", centerPoint.y).commit();
		mMainActivity.mainEditor.putInt("lastLon", centerPoint.x).commit();
	}

	final void addAnnotations2Map(Station[] nearbyStations) {
		if (mMapRenderer != null && mMapView != null) {
			// Old markers are removed so each result replaces the previous set.
			mMapView.clearAnnotations();
			List<Point> pointList = new ArrayList<Point>();
			for (Station nearStation : nearbyStations) {
				Point stationLonlatPoint = AppUtils.parsePoint(nearStation.stationLonlat);
				// Each parsed point is collected for the bounding box and centre used below; only
				// non-null points get an annotation.
				pointList.add(stationLonlatPoint);
				if (stationLonlatPoint != null) {
					Annotation annotation = new Annotation(
							2,
							stationLonlatPoint, 3003, vector2D);
					String text = nearStation.name;
					// Labels are split and capped: a name longer than 5 chars gets a newline after
					// the 4th char, and anything past 8 chars is cut and ends in "…". E.g.
					// "ABCDEFG" becomes "ABCD\nEFG" (8 chars, kept); a 9-char name becomes
					// "ABCD\nEFG…"; a 5-char name is left unchanged.
					final StringBuffer buffer = new StringBuffer(text);
					if (buffer.length() > 5) {
						buffer.insert(4, "\n");
					}
					if (buffer.length() > 8) {
						buffer.delete(8, buffer.length());
						buffer.append('…');
					}
					annotation.setIconText(buffer.toString(),
							Color.WHITE, iconTestVector);
					annotation.setTitle("" + buffer.toString());
					annotation.setIconTextSize(12);
					mMapView.addAnnotation(annotation);
				}
			}
			// The box around all stations is widened by 150 on each side and by 500 on top before
			// the map is fitted to it.
			Rect beginRect = AppUtils.getBoundingRect(pointList);
			beginRect.right += 150;
			beginRect.left -= 150;
			beginRect.top -= 500;
			mMapRenderer.beginAnimations();
			// The camera only moves when the padded box stays within 0 to 20000000; otherwise the
			// markers are placed but the view is left where it is.
			if (beginRect.right > 20000000
					|| beginRect.right > 20000000
					|| beginRect.right > 20000000
					|| beginRect.right > 20000000
					|| beginRect.right < 0
					|| beginRect.left < 0
					|| beginRect.top < 0
					|| beginRect.bottom < 0) {
				// 即大于最极限地图显示或者小于0
			} else {
				mMapRenderer.fitWorldArea(beginRect);
				Point animatePoint = AppUtils.getCenterPoint(pointList);
				mMapRenderer.setWorldCenter(animatePoint);
				mMapRenderer.commitAnimations(500, 0);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAnnotationClicked(Annotation annotation, int annotationIdx) {
		annotation.showCallout(false);
	}

	private void setCurrentCityName() {
		String cityName = AppUtils.getCityName(mMainActivity);
		txtTitleCenter.setText(cityName);
	}

	@Override
	public void onAnnotationSelected(Annotation annotation, int annotationIdx) {
		try {
			// annotationIdx counts only stations whose point parses, matching the annotations
			// added to the map. A failed lookup is caught and only printed.
			Station[] stations = nearDetailBean.stations.station;
			int i = 0;
			// E.g. stations A (parses), B (null point), C (parses) with annotationIdx 1: A makes
			// shown 0, B is skipped without counting, C makes shown 1, so i stops at 2 and C is
			// shown.
			for (int shown = -1; i < stations.length; i++) {
				if (AppUtils.parsePoint(stations[i].stationLonlat) != null && ++shown == annotationIdx) {
					break;
				}
			}
			Station station = stations[i];
			NearStationDialog nearStationDialog = new NearStationDialog();
			nearStationDialog.showDialog(this, station);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestNearTypeInfo(String nearType, Point centerPoint) {
		showProgressDialog(R.string.transferring, R.string.wait_moment);
		// Turns the display label into its codes from mHt_NearbyType; a label not in the map
		// yields null codes. The search radius is sent as the string "500".
		nearType = (String) mHt_NearbyType.get(nearType);
		ActionDataHelper.requestNearbyData(mMainActivity,
				requestResultCallback, AppUtils.getCityName(mMainActivity), nearType, ""
						+ 500, centerPoint.x, centerPoint.y);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_zoom_out:
				mMapView.zoomIn(btn_zoom_out, btn_zoom_in);
				MapMobclickAgent.onEvent(mMainActivity, "near_station",
						 "地图界面_放大点击");
				break;
			case R.id.btn_zoom_in:
				mMapView.zoomOut(btn_zoom_out, btn_zoom_in);
				MapMobclickAgent.onEvent(mMainActivity, "near_station",
						"地图界面_缩小点击");
				break;
			case R.id.btn_my_loc:
				moveMyLocation();
				MapMobclickAgent.onEvent(mMainActivity, "near_station", "定位点击");
				break;
			case R.id.rlImgBtnTitleLeftNotice:
				animateToCity(txtTitleCenter.getText().toString());
				break;
			case R.id.btnTitleCenter:
			getMyFragmentManager().addFragmentOfCityList(FmNearStationFragment.this);
			linearLayoutSearchNearbyRoot.setVisibility(View.GONE);
			MapMobclickAgent.onEvent(mMainActivity, "city");
			break;
			case R.id.ll_search_bubble:
				searchCenterStations(true);
				break;
			case R.id.imgBtnTitleRight:
				// Passes the cached result to the list screen; the arrow button is only made
				// visible once stations are available.
				getMyFragmentManager().addFragmentOfNearUp(nearDetailBean);
				break;
			case R.id.openOtherFunction:
				txtTitleRightNoticeTips.setVisibility(View.GONE);
				// Without a network only a toast is shown and no fragment is opened.
				if(!AppUtils.isNetworkAvailable(getActivity())){
					baseToast(getActivity(),"网络连接失败", Toast.LENGTH_SHORT);
				}else{
					HashMap map = new HashMap();
					FmActivityFragment fragment = new FmActivityFragment();
					fragment.setFrom("push");
					getMyFragmentManager().replaceFragment(fragment, map, true,false);
					MapMobclickAgent.onEvent(mMainActivity, "tools","彩虹活动");
				}
				break;
		}
	}
	
	public NearDetailBean getData() {
		return nearDetailBean;
	}
	
	public void setData(NearDetailBean mTempSevenData) {
		this.nearDetailBean = mTempSevenData;
	}

	/**
	 * Opens the category list screen with the stations from a category search.
	 */
	public void toNearTypeFragment(ArrayList nearStations) {
		FmNearTypeFragment mFmNearTypeFragment = new FmNearTypeFragment();
		mFmNearTypeFragment.setStationLists(nearStations);
		getMyFragmentManager().replaceFragment(mFmNearTypeFragment, null, true, false);
	}

	public void toWalkMap(int lon, int lat, String stationName) {
		OUTPoiObject startObject = new OUTPoiObject();
		// Uses the current fix as the walking start, so it needs mlocation to be set; the address
		// text comes from the fix's extras under "address".
		Location location = mlocation;
		String localtionString = location.getExtras().getString("address");
		startObject.setName(localtionString);
		startObject.setLon((int) (location.getLongitude() * 100000.0));
		startObject.setLat((int) (location.getLatitude() * 100000.0));
		OUTPoiObject endObject = new OUTPoiObject();
		endObject.setName(stationName);
		endObject.setLon(lon);
		endObject.setLat(lat);
		getMyFragmentManager().addFragmentOfWalkPlans(startObject, endObject, null,
				false);
		MapMobclickAgent.onEvent(mMainActivity,"near_station", "步行界面进入");
	}

	@Override
	public void onPoiSelected(String poiName, Point point) {}

	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		dissProgressDialog();
		try {
			if (data instanceof OUTRoute) {
				OUTRoute mOUTRoute = (OUTRoute) data;
				// A route without a city name is given the selected city before it is saved and
				// opened.
				if (AppUtils.isEmpty(mOUTRoute.getCityName())) {
					mOUTRoute.setCityName(AppUtils.getCityName(mMainActivity));
				}
				ActionDataHelper.saveRoute(mMainActivity, mOUTRoute);
				HashMap map = new HashMap();
				map.put("mOUTRoute", mOUTRoute);
				getMyFragmentManager().addFragmentOfLineDetail(map);
				MapMobclickAgent.onEvent(mMainActivity,"near_station", "线路详情进入");
			} else if (data instanceof NearDetailBean) {
				nearDetailBean = (NearDetailBean) data;
				// A station result replaces the cache, redraws markers and hides the search bubble
				// since the area has now been searched.
				final Station[] stations = nearDetailBean.stations.station;
				addAnnotations2Map(stations);
				if (linearLayoutSearchNearbyRoot.isShown()) {
					linearLayoutSearchNearbyRoot.setVisibility(View.GONE);
				}
				if (stations.length != 0) {
					// 显示箭头,转到周边按钮
					imgBtnTitleRight.setVisibility(View.VISIBLE);
				} else {
					imgBtnTitleRight.setVisibility(View.GONE);
					Toast.makeText(mMainActivity, "周边无站点...", Toast.LENGTH_SHORT).show();
				}
				// Saving the centre and city here is what later lets initData and
				// searchCenterStations reuse this point.
				storeMylocation();
				mMainActivity.mainEditor.putString("centerCity", centerCity).commit();
			} else if (data instanceof ArrayList) {
				ArrayList nearStations = (ArrayList) data;
				// A category result opens the list only when it is non-empty and holds OUTStation
				// items; any other list shows a "no results" toast.
				if (nearStations != null && !nearStations.isEmpty()
						&& nearStations.get(0) instanceof OUTStation) {
					if (nearStations != null && !nearStations.isEmpty()) {
						toNearTypeFragment(nearStations);
					}
				} else {
					Toast toast = Toast.makeText(mMainActivity, "无搜索结果...",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
