/*
 * Shows a map for one of four inputs: a bus line's path and stations (OUTRoute), a planned route
 * split into segments (RouteObject), a single station marker (OUTStation), or a route requested
 * between a start and an end POI. The inputs arrive through the "map" argument HashMap or the
 * setters, initViews wires the controls, and initData draws every input that is set. Search
 * results come back through onSuccess or onResult, which post a message with what 0 to
 * mUpdateUIHandler; UpdateUiCallback then stores the RouteObject and draws it. poiLists and
 * mStationIndex hold the shown stops and the selected one, and the previous/next buttons and
 * annotation taps move that selection. Coordinates become integer Points as x = longitude × 100000
 * and y = latitude × 100000.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteObject.SegInfo;
import com.ellaza.android.search.route.RouteSearcher;
import com.ellaza.android.search.route.RouteSearcherImpl;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.DriveByLatLon;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.Route;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.overlay.MapLineOverlay;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FmMapLineFragment extends AboutMapAbstractFragment implements
		View.OnClickListener, SearcherListener, LayoutInterface,
		OnLocationChangedListener {

	/**
	 * Draws the route polyline given through setRouteObj; it is created in initViews only when
	 * mMapView exists, and the drawing methods rely on it.
	 */
	private MapLineOverlay mLineItemizedOverlay; // 地图图层与点

	private Button btn_zoom_in, btn_zoom_out, btn_route_previous,
			btn_route_next, btn_my_loc;
	Button btn_my_loc_guide;
	private CompassView btn_switch_3D;

	private RouteSearcher mRouteSearcher;// 路线查询
	/**
	 * Set through setRouteObject before the view is built, or replaced by UpdateUiCallback when a
	 * search result arrives.
	 */
	private RouteObject mRouteObject;
	private OUTPoiObject outPoiObjectStartPoint, outPoiObjectEndPoint;

	/**
	 * isOpenGuide is true when the next press of btn_my_loc_guide turns the 3D compass on.
	 * isFromLineDetail becomes true once an OUTRoute is drawn, so showMapPois no longer turns
	 * isMoveToCenter back on. isMoveToCenter decides whether selecting a stop animates the map
	 * onto it.
	 */
	boolean isShowMyCompass = false;
	private boolean isOpenGuide = true;
	private boolean isFromLineDetail = false;
	private boolean isMoveToCenter = true;
	private int poiIndex = -1;

	private ArrayList mStationLists;
	private int mBubbleIndex;
	private OUTStation mOutStation;
	private OUTRoute mOutRoute;
	private HashMap mapPramas;
	private List poiLists;
	/**
	 * All route results reach the UI through this handler; UpdateUiCallback handles its messages.
	 */
	private Handler mUpdateUIHandler = new Handler(new UpdateUiCallback(this));
	Location mlocation;
	LinearLayout ll_show_route;

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		// Reads the keys outRoute, outPoiObjectStartPoint and outPoiObjectEndPoint; a missing key
		// leaves any value already given by a setter in place.
		if (getArguments() != null) {
			mapPramas = (HashMap) getArguments().get("map");

			if (mapPramas.get("outRoute") != null) {
				mOutRoute = (OUTRoute) mapPramas.get("outRoute");
			}

			if (mapPramas.get("outPoiObjectStartPoint") != null) {
				outPoiObjectStartPoint = (OUTPoiObject) mapPramas
						.get("outPoiObjectStartPoint");
			}
			if (mapPramas.get("outPoiObjectEndPoint") != null) {
				outPoiObjectEndPoint = (OUTPoiObject) mapPramas
						.get("outPoiObjectEndPoint");
			}
		}

		txtTitleCenter.setText(mMainActivity.getString(R.string.string_map));

		btn_zoom_in = (Button) view.findViewById(R.id.btn_zoom_in);
		btn_zoom_in.setOnClickListener(this);

		btn_zoom_out = (Button) view.findViewById(R.id.btn_zoom_out);
		btn_zoom_out.setOnClickListener(this);

		// 上一条/下一条
		ll_show_route = (LinearLayout) view
				.findViewById(R.id.ll_show_route);
		// Stays hidden until a route with stops is drawn.
		ll_show_route.setVisibility(View.GONE);

		btn_route_previous = (Button) view
				.findViewById(R.id.btn_route_previous);
		btn_route_previous.setOnClickListener(this);

		btn_route_next = (Button) view.findViewById(R.id.btn_route_next);
		btn_route_next.setOnClickListener(this);

		// 当前定位，点击在地图上居中显示
		btn_my_loc = (Button) view.findViewById(R.id.btn_my_loc);
		btn_my_loc.setOnClickListener(this);

		// 方向
		btn_my_loc_guide = (Button) view.findViewById(R.id.btn_my_loc_guide);
		btn_my_loc_guide.setOnClickListener(this);

		// 指南针
		btn_switch_3D = (CompassView) view.findViewById(R.id.btn_switch_3D);

		// Uses the application context; results come back to onResult because of the listener
		// registered next.
		mRouteSearcher = new RouteSearcherImpl(getActivity().getApplicationContext());// 路线规划SDK接口
		mRouteSearcher.setOnResultListener(this);// 添加接口

		if (mMapView != null) {
			mMapView.setLayoutInterface(this);
			enableCompass();
			// The overlay is only built when a map view exists, and so are the title-button
			// listener and the location seed below.
			mLineItemizedOverlay = new MapLineOverlay(mMainActivity,
					mMapRenderer);

			btnTitleLeft.setOnClickListener(this);
			// 更新一下定位，然后更新图层
			onLocationChange(mMainActivity.getCurrentLocation());
		}
	}

	/**
	 * 描述:创建界面.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before setCompassView, because btn_switch_3D is assigned inside
		// initViews.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_map_line_fragment);
		initViews(view);
		super.setCompassView(btn_switch_3D);
		// Drawing needs the fragment to be attached and the map view to exist; otherwise the view
		// is returned without any layers.
		if (isAdded() && mMapView != null) {
			initData();
		}

		return view;
	}

	/**
	 * Checks each input in turn and draws every one that is set. addPoiOverlays clears earlier
	 * annotations, so a later stop list replaces an earlier one.
	 */
	private void initData() {
		// 跳转过来，画路线图层
		if (mOutRoute != null) {
			// A line from the detail page keeps its own framing, so selecting a stop no longer
			// recentres the map.
			viewRoutePassLine(mOutRoute);
			isFromLineDetail = true;
			isMoveToCenter = false;
		}

		if (mRouteObject != null) {
			// Uses getTime() - 1 as the selected stop index and keeps mStationIndex equal to it,
			// so the previous/next buttons start from that stop.
			viewRoutePassAndWalkLine(mRouteObject, mRouteObject.getTime() - 1);
			mStationIndex = mRouteObject.getTime() - 1;
			enableCompass();
			btn_my_loc_guide
					.setVisibility(View.VISIBLE);
			btn_my_loc_guide.setBackgroundResource(R.drawable.icon_follow_user);
			isShowMyCompass = true;
			// Pushes the last known location, which may be null if none has arrived, to the
			// overlay and through onLocationChange.
			myLocationOverlay.onLocationChanged(mlocation);
			myLocationOverlay.updateOverlay();
			onLocationChange(mlocation);
		}

		if (mOutStation != null) {
			ll_show_route.setVisibility(View.GONE);
			viewStationPoint(mOutStation);
		}

		if (outPoiObjectStartPoint != null && outPoiObjectEndPoint != null) {
			// This is a reference comparison: only the same object passed as both points skips the
			// request.
			if (outPoiObjectStartPoint == outPoiObjectEndPoint) {
				ll_show_route.setVisibility(View.GONE);
			} else {
				getCarOrWalkRouteFromNet();
			}
		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 描述:响应返回键的逻辑.
	 */
	@Override
	public void onBackPress() {
		// Layers are cleared before the base class handles the back press.
		cleanAllMapLineOverlays();
		super.onBackPress();
	}

	/**
	 * 清除地图所有图层
	 */
	public void cleanAllMapLineOverlays() {
		if (mMapView != null) {
			ll_show_route.setVisibility(View.GONE);
			// Dropping poiLists means annotation taps and the previous/next buttons have no list
			// to work on until a route is drawn again.
			poiLists = null;
			mMapView.clearAllAnnotations();
			mLineItemizedOverlay.clean();
		}
	}

	/**
	 * 描述:界面消失.
	 * 
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		disableMyCompass();

		cleanAllMapLineOverlays();

		// 还原到之前地图的zoomLevel 和 center
		if (mMapRenderer != null && mOutRoute != null
				&& mOutRoute.getMapCenter() != null) {
			// Restores the zoom and centre stored on the OUTRoute, using the same 14 - level form
			// this class passes to setZoomLevel elsewhere.
			mMapRenderer.setZoomLevel(14 - mOutRoute.getZoomLevel());
			mMapRenderer.setWorldCenter(mOutRoute.getMapCenter());
		}

	}

	/**
	 * 清除我的定位指南针
	 */
	private void disableMyCompass() {
		isShowMyCompass = false;
		disableCompass();
		disable3DCompass();
	}

	/**
	 * 描述:发生点击事件逻辑处理.
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zoom_out: // 缩小
			if (mMapView != null) {
				mMapView.zoomOut(btn_zoom_in, btn_zoom_out);
			}
			break;
		case R.id.btn_zoom_in: // 放大
			if (mMapView != null) {
				mMapView.zoomIn(btn_zoom_in, btn_zoom_out);
			}
			break;
		case R.id.btn_my_loc_guide:// 指南针模式
			// Both location buttons need a fix first; until one arrives they only show a
			// "locating" toast.
			if (mlocation == null) {
				AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
				break;
			}
			// Each press flips the mode: the first press turns on the 3D compass and shows the
			// compass icon, and the next press turns it off.
			if (isOpenGuide) {
				btn_my_loc_guide.setBackgroundResource(R.drawable.icon_follow_user_with_compass);
				isOpenGuide = false;
				enable3DCompass();
			} else {
				btn_my_loc_guide.setBackgroundResource(R.drawable.icon_follow_user);
				isOpenGuide = true;
				disable3DCompass();
			}
			// 当前定位，点击在地图上居中显示
			if (mMapRenderer != null) {
				mMapRenderer.beginAnimations();
				// Scales degrees to the map's integer units, truncating toward zero: for example,
				// longitude 116.39712 becomes x = 11639712.
				mMapRenderer.setWorldCenter(new Point(
						(int) (mlocation.getLongitude() * 100000),
						(int) (mlocation.getLatitude() * 100000)));
				mMapRenderer.commitAnimations(500, 0);
			}
			break;
		case R.id.btn_my_loc:// 我的定位
			if (mlocation == null) {
				AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
				break;
			}

			// 当前定位，点击在地图上居中显示
			if (mMapRenderer != null) {
				mMapRenderer.beginAnimations();
				mMapRenderer.setWorldCenter(new Point(
						(int) (mlocation.getLongitude() * 100000),
						(int) (mlocation.getLatitude() * 100000)));
				mMapRenderer.commitAnimations(500, 0);
			}
			break;
		case R.id.btnTitleLeft:// 左上角返回
			onBackPress();
			break;
		case R.id.btn_route_previous:// 上一站
			// Steps back only from index 1 or higher; showMapPois redraws the stops with the new
			// one selected.
			if (mStationIndex > 0) {
				mStationIndex -= 1;
				showMapPois(mStationIndex);
				updateRouteButtonEnable(mStationIndex, poiLists.size());
			}
			break;
		case R.id.btn_route_next:// 下一站
			// Allows stepping to poiLists.size(), but showMapPois clamps the shown stop to the
			// last one. updateRouteButtonEnable disables this button at size - 1, so it normally
			// stops there.
			if (mStationIndex < poiLists.size()) {
				mStationIndex += 1;
				showMapPois(mStationIndex);
				updateRouteButtonEnable(mStationIndex, poiLists.size());
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onLocationChange(Location location) {
		// Null fixes are ignored. When the overlay already has a map location, that value replaces
		// the raw fix before it is pushed back to the overlay.
		if (location != null && mMapView != null) {
			mlocation = location;
			if (myLocationOverlay != null) {
				if (myLocationOverlay.getMapLocation() != null) {
					mlocation = myLocationOverlay.getMapLocation();
				}
				myLocationOverlay.onLocationChanged(mlocation);
				myLocationOverlay.updateOverlay();
			}
		}
	}

	/**
	 * 获取两点之间的路线规划结果
	 */
	private void getCarOrWalkRouteFromNet() {
		// The dialog is dismissed in UpdateUiCallback when the result is drawn.
		showProgressDialog(R.string.wait_update_msg, R.string.updating_route);
		// Latitude goes in the X slots and longitude in the Y slots, in the order these values are
		// passed to requestRoute.
		int desPointX = outPoiObjectEndPoint.getLat();
		int desPointY = outPoiObjectEndPoint.getLon();
		int startPointX = outPoiObjectStartPoint.getLat();
		int startPointY = outPoiObjectStartPoint.getLon();
		String desName = outPoiObjectEndPoint.getName();
		// An empty destination name is replaced by a default label; the start is always labelled
		// as the user's location.
		if (desName.equalsIgnoreCase("")) {
			desName = "目标位置";
		}
		if (mMapView != null) {
			ActionManager.getInstance().getActionHub()
					.requestRoute(mMainActivity, requestResultCallback , mRouteSearcher, desPointX,
							desPointY, startPointX, startPointY, "我的位置",
							desName, AppConfig.CITY_CODE, AppConfig.CITY_NAME);
		}
	}

	/**
	 * 描述:获取到路线规划信息.
	 * 
	 * @param object
	 */
	@Override
	public void onSuccess(Object object) {
		// 获取到步行路线/路线下发后的回调接口
		if (object instanceof DriveByLatLon) {
			DriveByLatLon driveByLatLon = (DriveByLatLon) object;
			// Converts the walk or drive result to a RouteObject and hands it to the handler;
			// nothing is posted once the map view is gone.
			Message msg = mUpdateUIHandler.obtainMessage();
			msg.what = 0;
			msg.obj = driveByLatLon.convertRouteObject();
			if (mMapView != null) {
				mUpdateUIHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 更新一下 路线上一条 下一条按钮状态
	 */
	private void updateRouteButtonEnable(int position, int length) {
		// Enables both buttons and then disables those at the edges. For example, with length 5,
		// position 0 disables previous and position 4 disables next. Position -1 disables
		// previous, and length 1 disables both.
		btn_route_previous.setEnabled(true);
		btn_route_next.setEnabled(true);
		if (position <= 0) {
			btn_route_previous.setEnabled(false);
		}
		if (position >= length - 1) {
			btn_route_next.setEnabled(false);
		}

	}

	/**
	 * 查询结果回调函数
	 * 
	 * @param object
	 *            结果类型
	 * @param resultType
	 *            查询类型
	 * @param errorType
	 *            错误类型
	 */
	@Override
	public void onResult(Object object, int resultType, int errorType) {
		// Only result type 200 with a non-null object is drawn; every other result is ignored.
		switch (resultType) {
		case 200:
			if (object != null) {
				Message msg = mUpdateUIHandler.obtainMessage();
				msg.what = 0;
				msg.obj = (RouteObject) object;
				if (mMapView != null) {
					mUpdateUIHandler.sendMessage(msg);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnnotationClicked(Annotation annotation, int index) {

	}

	@Override
	public void onAnnotationSelected(Annotation annotation, int index) {
		// The tapped annotation's index becomes the selected stop.
		onMapItemClick(index);
	}


	/**
	 * Builds the polyline from the route's coordinates, marks the stations, sets the zoom, and
	 * then centres on the middle of the stations' bounding box. That centre replaces the one
	 * setMapZoom sets.
	 */
	private void viewRoutePassLine(OUTRoute mOutRoute) {
		int maxLon = Integer.MIN_VALUE;
		int maxLat = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE;
		int minLat = Integer.MAX_VALUE;
		// 绘制路线图层
		if (mOutRoute != null) {
			Route route = mOutRoute.getRoute();
			if (route != null) {
				ArrayList<Coordinate> lines = route.getLines();
				// A missing line list, or one with exactly two points, draws nothing and leaves
				// the route bar hidden.
				if (lines == null || lines.size() == 2) {
					return;
				}
				ll_show_route.setVisibility(View.VISIBLE);
				RouteObject object = new RouteObject();
				ArrayList<Point> path = new ArrayList<Point>();
				for (Coordinate coor : lines) {
					double lon = coor.getLng();
					double lat = coor.getLat();
					path.add(new Point((int) (lon * 100000),
							(int) (lat * 100000)));
				}
				object.setLinePath(path);
				mLineItemizedOverlay.setRouteObj(object);
				addPoiOverlays(route.getStations(), -1);
				// addPoiOverlays has just stored the stations in the poiLists field, so this uses
				// the station count; no stop is selected.
				updateRouteButtonEnable(0, poiLists.size());

				// 设置初始的缩放Level
				ArrayList<Station> poiLists = route.getStations();
				setMapZoom(poiLists, 0);
				for (int i = 0, length = poiLists.size(); i < length; i++) {
					Station p = poiLists.get(i);
					Coordinate loc = p.getCoordinate();

					// lo holds the scaled latitude and leng the scaled longitude.
					int lo = (int) (loc.getLat() * 100000);
					int leng = (int) (loc.getLng() * 100000);

					minLon = Math.min(minLon, leng);
					minLat = Math.min(minLat, lo);
					maxLon = Math.max(maxLon, leng);
					maxLat = Math.max(maxLat, lo);
				}
				// For example, longitudes 11630000 and 11640000 give a centre x of 11635000.
				int lon = (minLon + maxLon) / 2;
				int lat = (minLat + maxLat) / 2;
				if (mMapRenderer != null) {
					mMapRenderer.setWorldCenter(new Point(lon, lat));
				}
			}
		}
	}

	/**
	 * 点位标注
	 * 
	 * @param pois
	 * @param position
	 */
	private void addPoiOverlays(List pois, int position) {
		// Stores the list and index that showMapPois and the previous/next buttons work from;
		// position -1 selects no stop.
		poiLists = pois;
		this.poiIndex = position;
		mMapView.clearAnnotations();
		int len = pois.size();
		for (int i = 0; i < len; i++) {
			Station poi = (Station) pois.get(i);

			Vector2D vector2d = new Vector2D(0.5f, 0.5f);
			// Other stops get type 2 when selected and 3 otherwise. The first stop gets 2002 and
			// the last 2003, with a lower anchor. In a one-item list the last-stop settings win.
			int type = (i == position) ? 2 : 3;

			if (i == 0) {
				type = 2002;
				vector2d = new Vector2D(0.5f, 0.82f);
			}
			if (i == len - 1) {
				type = 2003;
				vector2d = new Vector2D(0.5f, 0.82f);
			}

			Point pt = new Point((int) (poi.getCoordinate().getLng() * 100000),
					(int) (poi.getCoordinate().getLat() * 100000));
			Annotation annotation = new Annotation(2, pt,
					type, vector2d);
			annotation.setTitle(poi.getName());
			CalloutStyle style = annotation.getCalloutStyle();
			// Anchors the callout at the top centre of the marker.
			style.anchor.set(0.5f, 0.0f);
			annotation.setCalloutStyle(style);
			mMapView.addAnnotation(annotation);

			// Only the selected stop shows its callout, and the map moves to it only while
			// isMoveToCenter is set.
			if (i == position) {
				mMapView.hideCallouts();

				mMapView.selectAnnotation(annotation);
				annotation.showCallout(true);// 设置显示气泡
				if (isMoveToCenter && mMapRenderer != null) {
					// 将指定坐标移至地图中心
					Coordinate coordinate = poi.getCoordinate();
					mMapRenderer.beginAnimations();
					mMapRenderer.setWorldCenter(new Point(
							(int) (coordinate.getLng() * 100000),
							(int) (coordinate.getLat() * 100000)));
					mMapRenderer.commitAnimations(500, 0);
				}

			}
		}
	}

	/**
	 * 动态设置当前窗口的zoomLevel
	 * 
	 * @param poiLists100000
	 * @param type
	 *            0：初始化的时候改变 map zoomlevel
	 */
	private void setMapZoom(ArrayList<Station> poiLists100000, int type) {
		// Builds the bounding box in scaled units, using 0 as the "unset" mark: when minLat and
		// minLon are both 0, the next station resets all four bounds.
		int maxLon = 0;
		int minLon = 0;
		int maxLat = 0;
		int minLat = 0;
		for (int i = 0, length = poiLists100000.size(); i < length; i++) {
			Station p = null;
			if (poiLists100000 != null && poiLists100000.size() > i) {
				p = poiLists100000.get(i);
			}
			if (p != null) {
				Coordinate loc = p.getCoordinate();
				if (minLat == 0 && minLon == 0) {
					maxLat = (int) (loc.getLat() * 100000);
					minLat = maxLat;
					maxLon = (int) (loc.getLng() * 100000);
					minLon = maxLon;
				} else {
					if (maxLat < (int) (loc.getLat() * 100000))
						maxLat = (int) (loc.getLat() * 100000);

					if (maxLon < (int) (loc.getLng() * 100000))
						maxLon = (int) (loc.getLng() * 100000);

					if (minLat > (int) (loc.getLat() * 100000))
						minLat = (int) (loc.getLat() * 100000);

					if (minLon > (int) (loc.getLng() * 100000))
						minLon = (int) (loc.getLng() * 100000);
				}
			}
		}

		int level = 0;
		if (type == 0) {
			if (mMapRenderer != null) {
				// 设置 zoomLevel
				DisplayMetrics outMetrics = new DisplayMetrics();
				mMainActivity.getWindowManager().getDefaultDisplay()
						.getMetrics(outMetrics);
				// The level from AppUtils.getZoomLevel is lowered by 2 and then raised by 4, a net
				// +2: for example, 10 becomes 12.
				level = AppUtils.getZoomLevel(outMetrics.widthPixels,
						outMetrics.heightPixels, minLat / 100000.0, minLon
								/ 100000.0, maxLat / 100000.0, maxLon / 100000.0) - 2;

				// Centres the map on the bounding box.
				int center[] = AppUtils.getCenterPoint(minLat,minLon,maxLat,maxLon);
				
				mMapView.getMapRenderer().setWorldCenter(new Point(center[0], center[1]));
				level += 4; // 扩大一下 ，不至于太精细

				float currentLevel = mMapRenderer.getZoomLevel();
				// Moves the renderer in whole steps from its current value toward the target
				// before the final set.
				if (currentLevel > level) {
					// 大->小
					for (float f = currentLevel - 1; f > level - 1; f -= 1) {
						mMapRenderer.setZoomLevel(14 - f);
					}
				} else if (currentLevel < level) {
					// 小->大
					for (float f = level + 1; f < currentLevel + 1; f += 1) {
						mMapRenderer.setZoomLevel(14 - f);
					}
				}
				// Caps the level at 14, so the value passed to setZoomLevel is never below 0.
				if (level > 14) {
					level = 14;
				}
				mMapRenderer.setZoomLevel(14 - level);
			}
		}
	}

	/**
	 * -1 until a stop is selected; onMapItemClick, the previous/next buttons and initData keep it
	 * in step with the selection.
	 */
	int mStationIndex = -1;

	public void onMapItemClick(int position) {
		showMapPois(position);
		this.mStationIndex = position;
		updateRouteButtonEnable(mStationIndex, poiLists.size());
	}

	private void showMapPois(int position) {
		// Unless a line from the detail page is shown, picking a stop turns recentring back on.
		if (!isFromLineDetail) {
			isMoveToCenter = true;
		}
		if (poiLists != null) {
			poiIndex = position;
			// Clamps the index to the list: for example, -1 becomes 0, and 7 in a five-stop list
			// becomes 4.
			if (poiIndex <= 0)
				poiIndex = 0;
			if (poiIndex >= poiLists.size() - 1)
				poiIndex = poiLists.size() - 1;
			mMapView.clearAnnotations();
			addPoiOverlays(poiLists, poiIndex);
		}

	}

	@Override
	public void onPoiSelected(String keyword, Point point) {

	}

	/**
	 * Marks one station with its name callout and centres on it. The marker uses the first pass
	 * line's coordinate, or the station's own coordinate when that is null. With no pass lines, or
	 * with neither coordinate, nothing is drawn.
	 */
	private void viewStationPoint(OUTStation mOutStation) {
		if (mOutStation != null) {
			if (mMapView != null) {
				List<PassLine> passLines = mOutStation.getPassLines();
				if (passLines == null || passLines.isEmpty()) {
					return;
				}
				Coordinate coor = passLines.get(0).getLine_latlon();
				String name = mOutStation.getStationName();

				if (coor == null) {
					// The fallback is read from the field, not from the parameter.
					Coordinate stationCoor = this.mOutStation.getStationCoordinate();
					if (stationCoor != null) {
						coor = stationCoor;
					} else {
						return;
					}
				}

				int lat = (int) (coor.getLat() * 100000);
				int lon = (int) (coor.getLng() * 100000);

				Annotation annotation = new Annotation(2,
						new Point(lon, lat), 2001,
						new Vector2D(0.5f, 0.82f));
				annotation.setTitle(name);
				CalloutStyle style = annotation.getCalloutStyle();
				style.anchor.set(0.5f, 0.0f);
				annotation.setCalloutStyle(style);
				mMapView.addAnnotation(annotation);
				mMapView.selectAnnotation(annotation);
				annotation.showCallout(true);

				if (mMapRenderer != null) {
					mMapRenderer.beginAnimations();
					mMapRenderer.setWorldCenter(new Point(lon, lat));
					mMapRenderer.commitAnimations(500, 0);
					// Sets the renderer zoom value to 3 directly after the centre animation.
					mMapRenderer.setZoomLevel(3);
				}
			}
		}
	}

	/**
	 * 画路线，图层
	 * 
	 * @param mRouteObject
	 * @param selectIndex
	 */
	public void viewRoutePassAndWalkLine(RouteObject mRouteObject,
			int selectIndex) {
		// Hidden first, so an early return leaves the route bar hidden.
		ll_show_route.setVisibility(View.GONE);
		if (mRouteObject != null) {
			List<SegInfo> segInfoList = mRouteObject.getSegInfos();
			if (segInfoList == null || segInfoList.size() == 2) {
				return;
			}
			ll_show_route.setVisibility(View.VISIBLE);
			mLineItemizedOverlay.setRouteObj(mRouteObject);

			List pois = new ArrayList();
			for (SegInfo segInfo : segInfoList) {
				Station poi = new Station();
				Coordinate coor = new Coordinate();
				// Converts the segment's scaled point back to degrees, with y as latitude and x as
				// longitude: for example, y = 3990000 gives 39.9.
				coor.setLat(segInfo.getActPoint().y / 100000.0);
				coor.setLng(segInfo.getActPoint().x / 100000.0);

				poi.setCoordinate(coor);
				poi.setName(segInfo.getInfo());

				pois.add(poi);
			}
			// 点位 ，并加上选中效果
			if (selectIndex == -1) {
				isMoveToCenter = false;
			}
			addPoiOverlays(pois, selectIndex);

			// 设置button可以点击
			updateRouteButtonEnable(selectIndex, pois.size());

			// 恢复到之前的level和center
			if (mMapView != null) {
				// Applies the zoom and centre stored on the RouteObject, so the map frame comes
				// from the route rather than from the selected stop.
				mMapView.getMapRenderer().setZoomLevel(
						14 - mRouteObject.getMZoomLevel());
				mMapView.getMapRenderer().setWorldCenter(
						new Point(mRouteObject.getMLon(), mRouteObject
								.getMLat()));
			}
		}
	}

	/**
	 * Like the other setters, this must be called before onCreateView, because initData reads
	 * these fields only there.
	 */
	public void setOutStation(OUTStation mOutStation) {
		this.mOutStation = mOutStation;
	}

	public void setPoiObjects(OUTPoiObject outPoiObjectStartPoint,
			OUTPoiObject outPoiObjectEndPoint) {
		this.outPoiObjectStartPoint = outPoiObjectStartPoint;
		this.outPoiObjectEndPoint = outPoiObjectEndPoint;
	}

	/**
	 * @param mStationLists
	 * @param mBubbleIndex
	 */
	public void setOUTStation(ArrayList mStationLists, int mBubbleIndex) {
		this.mStationLists = mStationLists;
		this.mBubbleIndex = mBubbleIndex;
	}

	/**
	 * @param mOutRoute
	 *            the mOutRoute to set
	 */
	public void setOUTRoute(OUTRoute mOutRoute) {
		this.mOutRoute = mOutRoute;
	}

	public void setRouteObject(RouteObject mRouteObject) {
		this.mRouteObject = mRouteObject;
	}

	/** Draws the walk or drive route that onSuccess posts (what 0). */
	static class UpdateUiCallback implements Handler.Callback {
		/**
		 * Holds the fragment directly and reads and writes its fields on each message.
		 */
		final FmMapLineFragment fragment;

		UpdateUiCallback(FmMapLineFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Returns true for every message, so any message other than 0 is consumed without
			// effect.
			if (msg.what == 0 && fragment.mMapView != null) {
				// Dismisses the dialog opened by getCarOrWalkRouteFromNet, stores the route and
				// draws it with the first stop selected.
				fragment.dissProgressDialog();
				fragment.mRouteObject = (RouteObject) msg.obj;
				fragment.viewRoutePassAndWalkLine(fragment.mRouteObject, 0);
			}
			return true;
		}
	}
}
