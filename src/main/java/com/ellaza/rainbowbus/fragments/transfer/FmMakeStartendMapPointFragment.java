/*
 * Lets the user pick a route's start and end points by panning a map under a marker, then passes
 * both points to the transfer screen. onCreateView builds the title bar and views, registers map
 * listeners and, once a point has been set before, rebuilds the markers through initData. While
 * the map moves, CenterPointListener drags the marker being set. When it stops, MapMoveEndListener
 * saves the centre as that point and starts a reverse geocode, whose result comes back through
 * ZoomHandler. The start_setting/end_setting pair, isExchange and isMove are shared by all these
 * paths and decide which marker a gesture or click acts on.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.map.Vector2D;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.newmap.DemoMapView;
import com.ellaza.rainbowbus.newmap.NaviDistanceHelper;
import com.ellaza.rainbowbus.newmap.OnMapCenterRefreshListener;
import com.ellaza.rainbowbus.newmap.OnMapMoveEndListener;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

/**
 * 设置起终点页面 --- 定位地图
 */
public class FmMakeStartendMapPointFragment extends AboutMapAbstractFragment implements
		View.OnClickListener, LayoutInterface, OnLocationChangedListener {

	/**
	 * Touch area over the map; MapTouchListener is attached to it, and getIsShowMap reports
	 * whether it is on screen.
	 */
	private View rl_MapMode;
	/**
	 * Start and end buttons whose backgrounds show which point is being set, plus the swap, search
	 * and search-by-keyword rows, all routed to onClick.
	 */
	private View rl_set_location, rl_start_point, rl_end_point, rl_exchange, rl_search;
	private Button btn_zoom_in, btn_zoom_out;
	TextView text_set_location, text_search;
	/**
	 * Place chosen on the location search page and handed in through setMyOUTPoiObject; initData
	 * applies it once to the point being set, then clears it.
	 */
	private OUTPoiObject reOutPoiObject;
	/**
	 * Start and end objects built by setTxtViewStartPoint from the geocode results and passed to
	 * the transfer fragment by SwitchTrasnferUI.
	 */
	private OUTPoiObject outPoiObjectStartPoint;
	private OUTPoiObject outPoiObjectEndPoint;
	/**
	 * Last known location with non-zero coordinates; it is read from the main activity in
	 * initHeaderView and replaced in onLocationChange.
	 */
	private Location mLocation;
	/**
	 * Chosen points in map units: x is longitude and y is latitude, each times 100000, so 121.47°
	 * becomes 12147000; null until the map stops once or a search result arrives.
	 */
	Point endpoi;
	Point startpoi;
	/**
	 * The two markers; each is moved, re-iconed and hidden in place rather than recreated during a
	 * pan, so both must exist before the button and tap handlers use them.
	 */
	Annotation start_annotation, end_annotation;
	/**
	 * Line drawn between the two points by initData when both are set; it is removed before any
	 * rebuild so it is never drawn twice.
	 */
	PolylineOverlay pOverlay;
	String start_address;
	String end_address;
	/**
	 * Reverse-geocode results stored by ZoomHandler; the search button and marker taps only hand
	 * off to the transfer screen when both are non-null.
	 */
	ReverseGeocoderDetail startResult;
	ReverseGeocoderDetail endResult;
	/**
	 * True after an odd number of swaps; it reverses which button selects which marker and which
	 * result is passed as the start on search.
	 */
	private boolean isExchange;
	/**
	 * Set while a reverse geocode is running and cleared when its result or failure arrives; while
	 * set, the search, start, end and keyword buttons only show a "please wait" toast.
	 */
	boolean isMove;
	/**
	 * Icon anchor shared by icon changes: centred horizontally and 0.82 of the way down the icon.
	 */
	Vector2D vector2d = new Vector2D(0.5f, 0.82f);
	/**
	 * Every assignment in this class sets start_setting and end_setting as opposite values, so
	 * exactly one marker is the one being positioned.
	 */
	boolean start_setting = true; // 是否在设置起点
	boolean end_setting = false; // 是否在设置终点
	/**
	 * Stays true until the map first stops moving; until then onCreateView skips initData, because
	 * there is no point to restore.
	 */
	boolean first_blood = true;
	/**
	 * Icon ids passed to the markers: start_point and end_point for a placed point, and the _move
	 * pair while the map is moving; exchangeStart swaps each pair.
	 */
	int start_point = 2002;
	int end_point = 2003;
	int start_point_move = 6002;
	int end_point_move = 6003;
	int[] distance = new int[] { 0, 100, 200, 400, 700, 1800, 3600, 7200, 15000, 32000, 60000 };
	float[] zoomLevel = new float[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
	/**
	 * Receives zoom-state messages from the map view and the geocode results posted by
	 * MapMoveEndListener, so both UI updates run on the handler's thread.
	 */
	private Handler mapHandler;

	public FmMakeStartendMapPointFragment() {
		super();
		mapHandler = new ZoomHandler(this);
	}

	// #################################################################
	// ################## 获取Activity中的值与控件的初始化 ##################
	// #################################################################

	/* 初始化数据 */
	private void initData() {
		// 清空所有的覆盖物
		if (mMapView != null) {
			// Clears the map first, so the markers and line rebuilt below are not added on top of
			// older copies.
			cleanAllMapLineOverlays();
		}
		if (pOverlay != null) {
			mMapRenderer.removeOverlay(pOverlay);
			pOverlay = null;
		}
		if (start_annotation != null) {
			mMapRenderer.removeAnnotation(start_annotation);
		}
		if (end_annotation != null) {
			mMapRenderer.removeAnnotation(end_annotation);
		}

		// 每次进入这个页面时都将背景设置成初始状态
		if (!isExchange) {
			if (end_setting) {
				rl_end_point.setBackgroundResource(R.drawable.startendpoint_norim_end_board_shape);
				rl_start_point.setBackgroundResource(R.drawable.label_background_click_left);
			} else {
				rl_end_point.setBackgroundResource(R.drawable.label_background_click_right);
				rl_start_point.setBackgroundResource(R.drawable.startendpoint_norim_start_board_shape);
			}
		} else {
			if (end_setting) {
				rl_end_point.setBackgroundResource(R.drawable.label_background_click_right);
				rl_start_point.setBackgroundResource(R.drawable.startendpoint_norim_start_board_shape);
			} else {
				rl_end_point.setBackgroundResource(R.drawable.startendpoint_norim_end_board_shape);
				rl_start_point.setBackgroundResource(R.drawable.label_background_click_left);
			}
		}
		// 如果从地点搜索界面传过来的值
		if (reOutPoiObject != null) {
			text_set_location.setText(reOutPoiObject.getName());
			if (start_setting) {
				start_address = reOutPoiObject.getName();
				startpoi = new Point(reOutPoiObject.getLon(), reOutPoiObject.getLat());
			} else {
				end_address = reOutPoiObject.getName();
				endpoi = new Point(reOutPoiObject.getLon(), reOutPoiObject.getLat());
			}

		}
		/**
		 * 加载原来的起点和终点
		 */
		if (startpoi != null && endpoi != null) {
			text_search.setTextColor(getResources().getColor(R.color.text_blue));
			// 添加起点 无需漫游到中心
			if (start_annotation != null) {
				mMapRenderer.removeAnnotation(start_annotation);
			}
			start_annotation = new Annotation(2, startpoi, start_point,
					new Vector2D(0.5f, 0.82f));
			CalloutStyle mCalloutStyle = start_annotation.getCalloutStyle();
			mCalloutStyle.anchor.set(0.5f, 0f);
			start_annotation.setCalloutStyle(mCalloutStyle);
			start_annotation.setClickable(true);
			start_annotation.setTitle(start_address);
			mMapView.addAnnotation(start_annotation);

			// 添加终点 无需漫游到中心
			if (end_annotation != null) {
				mMapRenderer.removeAnnotation(end_annotation);
			}
			end_annotation = new Annotation(2, endpoi, end_point, new Vector2D(0.5f, 0.82f));
			end_annotation.setTitle(end_address);
			CalloutStyle calloutStyle = end_annotation.getCalloutStyle();
			calloutStyle.anchor.set(0.5f, 0f);
			end_annotation.setCalloutStyle(calloutStyle);
			end_annotation.setClickable(true);
			mMapView.addAnnotation(end_annotation);

			// The line's two vertices are filled after both markers exist; the order is end then
			// start.
			Point[] mp = new Point[2];

			if (start_setting) {
				// 漫游到中心
				mMapRenderer.setWorldCenter(startpoi);
				text_set_location.setText(start_address);
				start_annotation.showCallout(true);
			}
			if (end_setting) {
				// 漫游到中心
				mMapRenderer.setWorldCenter(endpoi);
				text_set_location.setText(end_address);
				end_annotation.showCallout(true);
			}

			mp[0] = endpoi;
			mp[1] = startpoi;
			pOverlay = new PolylineOverlay(mp, false);
			pOverlay.setColor(R.color.gray);
			// Line width scales with screen density, for example 4 × 2.0 = 8 at density 2.
			pOverlay.setWidth(4 * AppConfig.density);
			pOverlay.setStrokeStyle(3);
			mMapRenderer.addOverlay(pOverlay);

		} else if (startpoi == null && endpoi == null) {
			if (start_setting) {
				if (start_annotation != null) {
					mMapRenderer.removeAnnotation(start_annotation);
				}
				start_annotation = new Annotation(2, new Point(
						(int) (mLocation.getLongitude() * 100000.0),
						(int) (mLocation.getLatitude() * 100000.0)), start_point_move,
						new Vector2D(0.5f, 0.82f));
				start_annotation.setClickable(false);
				CalloutStyle mCalloutStyle = start_annotation.getCalloutStyle();
				mCalloutStyle.anchor.set(0.5f, 0f);
				start_annotation.setCalloutStyle(mCalloutStyle);
				mMapView.addAnnotation(start_annotation);// 只添加，不显示漫游
				mMapRenderer.setWorldCenter(new Point(
						(int) (mLocation.getLongitude() * 100000.0), (int) (mLocation
								.getLatitude() * 100000.0)));
			} else {
				if (end_annotation != null) {
					mMapRenderer.removeAnnotation(end_annotation);
				}
				end_annotation = new Annotation(2, new Point(
						(int) (mLocation.getLongitude() * 100000.0),
						(int) (mLocation.getLatitude() * 100000.0)), end_point_move,
						new Vector2D(0.5f, 0.82f));
				CalloutStyle mCalloutStyle = end_annotation.getCalloutStyle();
				mCalloutStyle.anchor.set(0.5f, 0f);
				end_annotation.setCalloutStyle(mCalloutStyle);
				end_annotation.setClickable(false);
				mMapView.addAnnotation(end_annotation);// 只添加，不显示漫游
				mMapRenderer.setWorldCenter(new Point(
						(int) (mLocation.getLongitude() * 100000.0), (int) (mLocation
								.getLatitude() * 100000.0)));
			}
		} else if (startpoi == null && endpoi != null) {
			rl_end_point.setBackgroundResource(R.drawable.startendpoint_norim_end_board_shape);
			rl_start_point.setBackgroundResource(R.drawable.label_background_click_left);

			// 终点还原
			end_setting = true;
			start_setting = false;

			text_set_location.setText(end_address);// 还原地址信息
			if (end_annotation != null) {
				mMapRenderer.removeAnnotation(end_annotation);
			}
			end_annotation = new Annotation(2, endpoi, end_point, new Vector2D(0.5f, 0.82f));
			CalloutStyle mCalloutStyle = end_annotation.getCalloutStyle();
			mCalloutStyle.anchor.set(0.5f, 0f); // 设置气泡锚点
			end_annotation.setTitle(end_address);
			end_annotation.setCalloutStyle(mCalloutStyle);
			mMapRenderer.setWorldCenter(endpoi);
			end_annotation.setClickable(true);
			mMapView.addAnnotation(end_annotation);// 只添加，不显示漫游
			if (start_annotation != null) {
				start_annotation.setHidden(true);
			}
			end_annotation.showCallout(true); // 气泡显示
		} else if (startpoi != null && endpoi == null) {
			// 起点还原
			start_setting = true;
			end_setting = false;

			rl_end_point.setBackgroundResource(R.drawable.label_background_click_right);
			rl_start_point.setBackgroundResource(R.drawable.startendpoint_norim_start_board_shape);

			text_set_location.setText(start_address);// 还原地址信息
			if (start_annotation != null) {
				mMapRenderer.removeAnnotation(start_annotation);
			}
			start_annotation = new Annotation(2, startpoi, start_point, new Vector2D(0.5f, 0.82f));
			CalloutStyle mCalloutStyle = start_annotation.getCalloutStyle();
			mCalloutStyle.anchor.set(0.5f, 0f); // 设置气泡锚点
			start_annotation.setTitle(start_address);
			start_annotation.setCalloutStyle(mCalloutStyle);
			start_annotation.setHidden(false);
			start_annotation.setClickable(true);
			mMapView.addAnnotation(start_annotation);// 只添加，不显示漫游
			mMapRenderer.setWorldCenter(startpoi);
			if (end_annotation != null) {
				end_annotation.setHidden(true);
			}
			start_annotation.showCallout(true); // 气泡显示
		}
		// Cleared so the same search result is not applied again the next time the view is built.
		reOutPoiObject = null;
	}

	/* 初始化标题 */
	private void initHeaderView() {
		// Hides the shared bottom bar and configures the base fragment's title views; it must run
		// before initViews because it is what loads mLocation.
		abstract_main_bottom_rl.setVisibility(View.GONE);

		mLocation = mMainActivity.getCurrentLocation();
		// 顶部title部分
		rlImgBtnTitleLeftNotice.setVisibility(View.GONE);
		btnTitleLeft.setVisibility(View.GONE);
		txtTitleCenter.setVisibility(View.VISIBLE);
		txtTitleCenter.setText(AppUtils.getCityName(mMainActivity));
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("首页");
		btnTitleRight.setOnClickListener(this);
		imgBtnTitleRight.setVisibility(View.GONE);

	}

	/**
	 * Finds and wires the views, puts down an initial start marker, then, only when a map view
	 * exists, registers map callbacks and the zoom handler, stops route following on the
	 * activity's distance helper, applies the current location and initialises the POI query.
	 */
	private void initViews(View v) {
		rl_set_location = v.findViewById(R.id.rl_set_location);
		rl_start_point = v.findViewById(R.id.rl_start_point);
		rl_end_point = v.findViewById(R.id.rl_end_point);
		rl_exchange = v.findViewById(R.id.rl_exchange);
		rl_search = v.findViewById(R.id.rl_search);
		text_set_location = (TextView) v.findViewById(R.id.text_set_location);
		text_search = (TextView) v.findViewById(R.id.text_search);
		rl_start_point.setOnClickListener(this);
		rl_end_point.setOnClickListener(this);
		rl_exchange.setOnClickListener(this);
		rl_search.setOnClickListener(this);
		rl_set_location.setOnClickListener(this);

		/* 初始化地图 */
		rl_MapMode = v.findViewById(R.id.rl_MapMode);
		btn_zoom_in = (Button) v.findViewById(R.id.btn_zoom_in);
		btn_zoom_in.setOnClickListener(this);
		btn_zoom_out = (Button) v.findViewById(R.id.btn_zoom_out);
		btn_zoom_out.setOnClickListener(this);
		// A failure while placing the first marker shows a restart toast instead of aborting view
		// creation.
		try {
			addStartAnnotation(mLocation);
		} catch (Exception e) {
			AppUtils.showToast(mMainActivity, "地图启动异常，请重新启动应用", Toast.LENGTH_SHORT);
		}
		if (mMapView != null) {
			callbackIO();
			mMapView.setPoiClick(true);
			mMapView.setPoiClickShow(false);
			mMapView.setLongPressClick(true);
			mMapView.setLongPoressShow(false);
			mMapView.setLayoutInterface(this);
			mMapView.setZoomHandler(mapHandler);
			disableCompass();
			NaviDistanceHelper mbCursor = mMainActivity.getMbCursor();
			mbCursor.setRouteEnabled(false);
			mbCursor.stop();
			if (mLocation != null) {
				// Passes the location loaded in initHeaderView through the same filter and
				// location-overlay update as later updates.
				onLocationChange(mLocation);
			}
			try {
				PoiQueryInitParams mPoiQueryInitParams = new PoiQueryInitParams();
				PoiQuery.getInstance().init(mPoiQueryInitParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setZoomLevel(int level) {
		if (level >= 0 && level <= 14) {
			mMapRenderer.setZoomLevel(level);
		}
	}

	/**
	 * Each listener holds this fragment and reads its fields when it fires; onDestroyView
	 * unregisters the two map listeners.
	 */
	private void callbackIO() {
		rl_MapMode.setOnTouchListener(new MapTouchListener(this));
		mMapView.setOnRefleshCenterPointLintener(new CenterPointListener(this));
		mMapView.setOnMapMoveEndListener(new MapMoveEndListener(this));
	}

	// ##########################################
	// ###### 以下部分是关于加载地图相关的内容 ############
	// ##########################################

	private List poiLists;
	private boolean isMoveToCenter /* 是否对poi点进行重新定位 */= true;
	private boolean isOnLabelStatus /* 是否处在标牌点显示的poi列表状态 */= false;
	private int poiIndex = 0;

	/**
	 * Redraws the POI markers with a new selection, clamping the index to the last entry: with 5
	 * items, index 7 becomes 4, and an empty list gives -1, which draws nothing.
	 */
	private void showMapPois(int selectIndex) {

		isOnLabelStatus = false;

		if (mMapView == null) {
			return;
		} else {
			if (poiLists == null) {
				return;
			}
		}
		poiIndex = selectIndex;

		if (poiIndex >= poiLists.size() - 1) {
			poiIndex = poiLists.size() - 1;
		}
		// 清除所有的覆盖物，然后进行加载
		mMapView.clearPoiAnnotations();
		addPoiOverlays(poiLists, poiIndex);
	}

	/**
	 * Stores the list and selection, then adds one marker per entry; the selected one uses icon
	 * 2001 instead of 2000, replaces the map's other annotations, shows its callout and, when
	 * isMoveToCenter is set, is animated into the centre.
	 */
	private void addPoiOverlays(List poiLists, int selectIndex) {
		this.poiLists = poiLists;
		this.poiIndex = selectIndex;

		if (mMapView == null) {
			return;
		} else {
			if (this.poiLists == null) {
				return;
			}
		}
		mMapView.clearPoiAnnotations();

		int size = poiLists.size();
		for (int i = 0; i < size; i++) {
			OUTPoiObject op = (OUTPoiObject) poiLists.get(i);
			// A final entry named "清除历史记录" is skipped, so such a list entry never becomes a
			// marker.
			if (i == size - 1) {
				if (op.getName().equalsIgnoreCase("清除历史记录")) {
					break;
				}
			}
			int resId = i == selectIndex ? 2001 : 2000;
			Annotation an = new Annotation(2, new Point(op.getLon(),
					op.getLat()), resId, new Vector2D(0.5f, 0.82f));
			an.setTitle(op.getName());
			CalloutStyle mCalloutStyle = an.getCalloutStyle();
			mCalloutStyle.anchor.set(0.5f, 0f);
			mCalloutStyle.rightIcon = 2004;
			an.setCalloutStyle(mCalloutStyle);
			mMapRenderer.addAnnotation(an);
			mMapView.addPoiAnnotation(an);
			if (i == selectIndex) {
				mMapView.clearAnnotations();
				mMapView.addAnnotation(an);
				an.showCallout(true);
				if (isMoveToCenter && mMapView != null) {
					mMapRenderer.beginAnimations();
					mMapRenderer.setWorldCenter(new Point(op.getLon(), op.getLat()));
					mMapRenderer.commitAnimations(500, 0); // 移动地图到对应点
				}
			}
		}
	}

	/**
	 * Runs at most once while isUseLocation is true, showing a "my location" marker whose subtitle
	 * is the location extras' "address" string.
	 */
	private void addMyLocBubble(Location l) {
		if (l != null && isUseLocation) {
			isUseLocation = false;
			mMapView.clearAnnotations();
			Point poi = new Point((int) (l.getLongitude() * 100000), (int) (l.getLatitude() * 100000));
			Annotation anotation = new Annotation(2, poi, 5,
					new Vector2D(0.5f, 0.82f));
			anotation.setTitle("我的位置");
			Bundle b = l.getExtras();
			String carNo = b.getString("address");
			anotation.setSubtitle(carNo);
			CalloutStyle mCalloutStyle = anotation.getCalloutStyle();
			mCalloutStyle.anchor.set(0.5f, 0f);
			anotation.setCalloutStyle(mCalloutStyle);
			mMapView.addAnnotation(anotation);
			anotation.showCallout(true);
		}
	}

	private boolean isUseLocation = true;

	/**
	 * Creates the start marker only if none exists yet, at the location passed in, or at the
	 * default city centre when there is no location.
	 */
	private void addStartAnnotation(Location l) {
		if (start_annotation == null) {
			if (mLocation == null) {
				if (start_annotation != null) {
					mMapRenderer.removeAnnotation(start_annotation);
				}
				start_annotation = new Annotation(2, new Point(11639755,
						3990699), 6002, new Vector2D(0.5f, 0.82f)); // 北京
			} else {
				if (start_annotation != null) {
					mMapRenderer.removeAnnotation(start_annotation);
				}
				start_annotation = new Annotation(2, new Point(
						(int) (l.getLongitude() * 100000.0), (int) (l.getLatitude() * 100000.0)),
						6002, new Vector2D(0.5f, 0.82f));
			}
			start_annotation.setClickable(false);
			CalloutStyle calloutStyle = start_annotation.getCalloutStyle();
			calloutStyle.anchor.set(0.5f, 0f);
			start_annotation.setCalloutStyle(calloutStyle);
			mMapView.addAnnotation(start_annotation);
		}
	}

	/**
	 * Called from onStart; when neither point is set it animates to the current location if both
	 * coordinates are non-zero, and in that case sets zoom level 2 whether or not it moved.
	 */
	private void showMapView() {
		if (startpoi == null && endpoi == null) { // 当没有起点和终点设置的时候所有定位到我的位置
			if (mMapRenderer != null) {
				if (mLocation != null && mLocation.getLongitude() != 0
						&& mLocation.getLatitude() != 0) {
					mMapRenderer.beginAnimations();
					mMapRenderer.setWorldCenter(new Point((int) (mLocation.getLongitude() * 100000),
							(int) (mLocation.getLatitude() * 100000)));
					mMapRenderer.commitAnimations(500, 0);
				}
				mMapRenderer.setZoomLevel(2);
			}
		}

	}

	/**
	 * Forgets the POI list and clears every annotation from the map view; the markers and line
	 * fields still hold their objects, so callers remove or rebuild them afterwards.
	 */
	public void cleanAllMapLineOverlays() {
		if (mMapView != null) {
			poiLists = null;
			mMapView.clearAllAnnotations();
			disableCompass();
		}
	}

	// #################################################################
	// ############################ 事件的处理 ##############################
	// #################################################################

	/* 事件处理 */
	@Override
	public void onClick(View v) {
		// Each branch ends by logging an analytics event with the same category and a label for
		// the button, whether or not the action ran.
		switch (v.getId()) {
		case R.id.rl_set_location: // 跳转地点搜索页面
			if (!isMove) {
				(getMyFragmentManager()).addLocationSearchFragment(1, 0, this);
			} else {
				AppUtils.showToast(mMainActivity, "请稍等，设置正在进行中", Toast.LENGTH_SHORT);
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_start_end_map", "起终点地图_跳转搜索按钮");
			break;
		// Without a swap this selects start mode; after a swap this same button selects end mode,
		// since the buttons trade roles.
		case R.id.rl_start_point:// 设置起点
			if (!isMove) {
				if (!isExchange) {
					// Clicking the mode already active does nothing apart from the analytics
					// event.
					if (!start_setting) {
						end_setting = false;
						start_setting = true;
						rl_start_point.setBackgroundResource(R.drawable.startendpoint_norim_start_board_shape);
						rl_end_point.setBackgroundResource(R.drawable.label_background_click_right);

						if (start_address != null && !"".equals(start_address)) {
							text_set_location.setText(start_address);
						} else {
							text_set_location.setText(null);
							text_set_location.setHint("请输入关键字设置位置...");
						}

						if (start_annotation != null) {
							mMapRenderer.removeAnnotation(start_annotation);
						}
						// The new start marker sits at the current location, or at the map centre
						// when there is none, and stays hidden until the branch below decides how
						// to show it.
						start_annotation = new Annotation(3, mLocation == null
								? new Point(mMapRenderer.getWorldCenter()) : new Point(
								(int) (mLocation.getLongitude() * 100000.0),
								(int) (mLocation.getLatitude() * 100000.0)), 6002,
								new Vector2D(0.5f, 0.82f));
						CalloutStyle calloutStyle = start_annotation.getCalloutStyle();
						start_annotation.setClickable(false);
						calloutStyle.anchor.set(0.5f, 0f);
						start_annotation.setHidden(true);
						start_annotation.setCalloutStyle(calloutStyle);
						mMapView.addAnnotation(start_annotation);

						if (endpoi == null && startpoi == null) {
							end_annotation.setHidden(true);
							end_annotation.showCallout(false);
							start_annotation.setHidden(false);
						} else if (endpoi != null && startpoi != null) {
							mMapRenderer.setWorldCenter(startpoi);
							end_annotation.showCallout(false);
							start_annotation.setHidden(false);
						} else if (endpoi == null && startpoi != null) {
							mMapRenderer.setWorldCenter(startpoi);
							end_annotation.setHidden(true);
							start_annotation.showCallout(true);
						} else if (endpoi != null && startpoi == null) {
							start_annotation.setPosition(endpoi);
							start_annotation.setHidden(false);
							start_annotation.setIcon(start_point_move, new Vector2D(0.5f, 0.82f));
							start_annotation.setClickable(false);
						} else {
							end_annotation.showCallout(false);
							start_annotation.setHidden(false);
							start_annotation.setPosition(endpoi);
						}
					}
				} else {
					if (!end_setting) {
						end_setting = true;
						start_setting = false;
						rl_end_point.setBackgroundResource(R.drawable.label_background_click_right);
						rl_start_point.setBackgroundResource(R.drawable.startendpoint_norim_start_board_shape);

						if (end_address != null && !"".equals(end_address)) {
							text_set_location.setText(end_address);
						} else {
							text_set_location.setText(null);
							text_set_location.setHint("请输入关键字设置位置...");
						}

						// In swapped mode an end marker is created only if none exists and a
						// location is known; otherwise the existing marker is reused.
						if (end_annotation == null && mLocation != null) {
							if (end_annotation != null) {
								mMapRenderer.removeAnnotation(end_annotation);
							}
							end_annotation = new Annotation(2, new Point(
									(int) (mLocation.getLongitude() * 100000.0),
									(int) (mLocation.getLatitude() * 100000.0)), 6003,
									new Vector2D(0.5f, 0.82f));
							CalloutStyle calloutStyle = end_annotation.getCalloutStyle();
							calloutStyle.anchor.set(0.5f, 0f);
							end_annotation.setClickable(false);
							end_annotation.setCalloutStyle(calloutStyle);
							mMapView.addAnnotation(end_annotation);
						}
						if (startpoi == null && endpoi == null) {
							start_annotation.setHidden(true);
							start_annotation.showCallout(false);
							end_annotation.setHidden(false);
						} else if (endpoi != null && startpoi != null) {
							mMapRenderer.setWorldCenter(endpoi);
							start_annotation.showCallout(false);
							start_annotation.setHidden(false);
						} else if (endpoi != null && startpoi == null) {
							mMapRenderer.setWorldCenter(endpoi);
							start_annotation.setHidden(true);
							end_annotation.showCallout(true);
						} else if (endpoi == null && startpoi != null) {
							end_annotation.setHidden(false);
							end_annotation.setIcon(end_point_move, new Vector2D(0.5f, 0.82f));
							end_annotation.setClickable(false);
							end_annotation.setPosition(startpoi);

						} else {
							start_annotation.showCallout(false);
							end_annotation.setHidden(false);
							end_annotation.setPosition(startpoi);
						}

					}
				}
			} else {
				AppUtils.showToast(mMainActivity, "请稍等，设置正在进行中", Toast.LENGTH_SHORT);
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_start_end_map", "起终点地图_起点按钮");
			break;
		// Mirror of the start button: without a swap it selects end mode, after a swap it selects
		// start mode.
		case R.id.rl_end_point:// 设置终点
			if (!isMove) {
				if (!isExchange) {
					if (!end_setting) {
						start_setting = false;
						end_setting = true;
						rl_end_point.setBackgroundResource(R.drawable.startendpoint_norim_end_board_shape);
						rl_start_point.setBackgroundResource(R.drawable.label_background_click_left);
						if (end_address != null && !"".equals(end_address)) {
							text_set_location.setText(end_address);
						} else {
							text_set_location.setText(null);
							text_set_location.setHint("请输入关键字设置位置...");
						}
						if (end_annotation != null) {
							mMapRenderer.removeAnnotation(end_annotation);
						}
						end_annotation = new Annotation(3, mLocation == null
								? new Point(mMapRenderer.getWorldCenter()) : new Point(
								(int) (mLocation.getLongitude() * 100000.0),
								(int) (mLocation.getLatitude() * 100000.0)), 6003,
								new Vector2D(0.5f, 0.82f));
						CalloutStyle calloutStyle = end_annotation.getCalloutStyle();
						end_annotation.setClickable(false);
						calloutStyle.anchor.set(0.5f, 0f);
						end_annotation.setHidden(true);
						end_annotation.setCalloutStyle(calloutStyle);
						mMapView.addAnnotation(end_annotation);

						if (startpoi == null && endpoi == null) {
							start_annotation.setHidden(true);
							start_annotation.showCallout(false);
							end_annotation.setHidden(false);
						} else if (endpoi != null && startpoi != null) {
							mMapRenderer.setWorldCenter(endpoi);
							start_annotation.showCallout(false);
							end_annotation.setHidden(false);
						} else if (endpoi != null && startpoi == null) {
							mMapRenderer.setWorldCenter(endpoi);
							start_annotation.setHidden(true);
							end_annotation.showCallout(true);
						} else if (endpoi == null && startpoi != null) {
							end_annotation.setHidden(false);
							end_annotation.setPosition(startpoi);
							end_annotation.setIcon(end_point_move, new Vector2D(0.5f, 0.82f));
							end_annotation.setClickable(false);
						} else {
							start_annotation.showCallout(false);
							end_annotation.setHidden(false);
							end_annotation.setPosition(startpoi);
						}
					}
				} else {
					if (!start_setting) {
						start_setting = true;
						end_setting = false;
						rl_start_point.setBackgroundResource(R.drawable.label_background_click_left);
						rl_end_point.setBackgroundResource(R.drawable.startendpoint_norim_end_board_shape);

						if (start_address != null && !"".equals(start_address)) {
							text_set_location.setText(start_address);
						} else {
							text_set_location.setText(null);
							text_set_location.setHint("请输入关键字设置位置...");
						}
						if (endpoi == null && startpoi == null) {
							end_annotation.setHidden(true);
							end_annotation.showCallout(false);
							start_annotation.setHidden(false);
						} else if (endpoi != null && startpoi != null) {
							mMapRenderer.setWorldCenter(startpoi);
							end_annotation.showCallout(false);
							end_annotation.setHidden(false);
						} else if (endpoi == null && startpoi != null) {
							mMapRenderer.setWorldCenter(startpoi);
							end_annotation.setHidden(true);
							start_annotation.showCallout(true);
						} else if (endpoi != null && startpoi == null) {
							start_annotation.setHidden(false);
							start_annotation.setIcon(start_point_move, new Vector2D(0.5f, 0.82f));
							start_annotation.setClickable(false);
							start_annotation.setPosition(endpoi);
						} else {
							end_annotation.showCallout(false);
							start_annotation.setHidden(false);
							start_annotation.setPosition(endpoi);
						}
					}
				}
			} else {
				AppUtils.showToast(mMainActivity, "请稍等，设置正在进行中", Toast.LENGTH_SHORT);
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_start_end_map", "起终点地图_终点按钮");
			break;
		// Swapping needs both points; it flips isExchange, swaps the icon ids and redraws both
		// markers and button backgrounds, but startpoi and endpoi keep their values.
		case R.id.rl_exchange: // 交换位置
			if (startpoi != null && endpoi != null) {
				if (!isExchange) {
					exchangeStart(isExchange); // 要放在中间，影响到正反切换
					start_annotation.setIcon(start_point, vector2d);
					end_annotation.setIcon(end_point, vector2d);
					isExchange = true;
				} else {
					exchangeStart(isExchange); // 要放在中间，影响到正反切换
					start_annotation.setIcon(start_point, vector2d);
					end_annotation.setIcon(end_point, vector2d);
					isExchange = false;
				}
				// Backgrounds use the flag after flipping, so the highlight moves to the other
				// button while start_setting keeps its value.
				if (isExchange) {
					if (start_setting) {
						rl_end_point.setBackgroundResource(R.drawable.startendpoint_norim_end_board_shape);
						rl_start_point.setBackgroundResource(R.drawable.label_background_click_left);
					} else {
						rl_end_point.setBackgroundResource(R.drawable.label_background_click_right);
						rl_start_point.setBackgroundResource(R.drawable.startendpoint_norim_start_board_shape);
					}
				} else {
					if (start_setting) {
						rl_end_point.setBackgroundResource(R.drawable.label_background_click_right);
						rl_start_point.setBackgroundResource(R.drawable.startendpoint_norim_start_board_shape);
					} else {
						rl_end_point.setBackgroundResource(R.drawable.startendpoint_norim_end_board_shape);
						rl_start_point.setBackgroundResource(R.drawable.label_background_click_left);
					}
				}

			} else {
				AppUtils.showToast(mMainActivity, "请先选择起终点", Toast.LENGTH_SHORT);
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_start_end_map", "起终点地图_交换按钮");
			break;
		// Hands both geocode results to the transfer screen as start and end, or reversed when
		// swapped; it stops with a toast if both points are equal and does nothing if either
		// result is missing.
		case R.id.rl_search: // 查询线路
			if (!isMove) {
				if (startpoi != null && startpoi.equals(endpoi)) {
					AppUtils.showToast(mMainActivity, "您设置的起终点相同", Toast.LENGTH_SHORT);
				} else {
					if (startResult != null && endResult != null) {
						if (!isExchange) {
							setTxtViewStartPoint(startResult.poiName, startResult.pos.x,
									startResult.pos.y, startResult.city, true);
							setTxtViewStartPoint(endResult.poiName, endResult.pos.x,
									endResult.pos.y, endResult.city, false);
							SwitchTrasnferUI();
						} else {
							setTxtViewStartPoint(startResult.poiName, startResult.pos.x,
									startResult.pos.y, startResult.city, false);
							setTxtViewStartPoint(endResult.poiName, endResult.pos.x,
									endResult.pos.y, endResult.city, true);
							SwitchTrasnferUI();
						}
					}
				}
			} else {
				AppUtils.showToast(mMainActivity, "请稍等，设置正在进行中", Toast.LENGTH_SHORT);
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_start_end_map", "起终点地图_查询线路按钮");
			break;

		case R.id.btnTitleRight: // 返回首页
			onClickListenerBack();
			MapMobclickAgent.onEvent(mMainActivity, "v655_start_end_map", "起终点地图_返回主页按钮");
			break;

		case R.id.btnTitleLeft: // 返回按钮事件
			onBackPress();
			break;
		case R.id.btn_zoom_in:// 放大
			if (mMapView != null) {
				mMapView.zoomIn(btn_zoom_in, btn_zoom_out);
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_start_end_map", "起终点地图_放大按钮");
			break;

		case R.id.btn_zoom_out:// 缩小
			if (mMapView != null) {
				mMapView.zoomOut(btn_zoom_in, btn_zoom_out);
			}
			MapMobclickAgent.onEvent(mMainActivity, "v655_start_end_map", "起终点地图_缩小按钮");
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws the POI markers with the given item selected.
	 */
	public void onMapItemClick(int selectIndex) {
		showMapPois(selectIndex);
		if (mLocation != null && (mLocation == null || mLocation.getLatitude() != 0)
				&& mLocation != null && mLocation.getLongitude() == 0) {

		}

	}

	@Override
	public void onPoiSelected(String whatTouched, Point p) {
	}

	/**
	 * Selecting a POI marker by index redraws the POI list with that entry selected.
	 */
	@Override
	public void onAnnotationSelected(Annotation p, int index) {
		onMapItemClick(index);
	}

	/**
	 * Type 3 tapped while setting one point: if the other point is also set, both results go to
	 * the transfer screen; otherwise it switches to setting the other point, using the same steps
	 * as the start and end buttons.
	 */
	@Override
	public void onAnnotationClicked(Annotation annotation, int type) {
		switch (type) {
		case 3:
			if (start_setting) { // 当在设置起点是 ，完成设置终点
				if (endpoi != null) {
					if (startResult != null && endResult != null) {
						if (!isExchange) {
							setTxtViewStartPoint(startResult.poiName, startResult.pos.x,
									startResult.pos.y, startResult.city, true);
							setTxtViewStartPoint(endResult.poiName, endResult.pos.x,
									endResult.pos.y, endResult.city, false);
							SwitchTrasnferUI();
						} else {
							setTxtViewStartPoint(startResult.poiName, startResult.pos.x,
									startResult.pos.y, startResult.city, false);
							setTxtViewStartPoint(endResult.poiName, endResult.pos.x,
									endResult.pos.y, endResult.city, true);
							SwitchTrasnferUI();
						}
					}
				} else {
					if (!isExchange) { // 判断是否交换
						if (!end_setting) { // 判断终点是否在设置状态
							start_setting = false;
							end_setting = true;
							rl_end_point.setBackgroundResource(R.drawable.startendpoint_norim_end_board_shape);
							rl_start_point.setBackgroundResource(R.drawable.label_background_click_left);

							if (end_address != null && !"".equals(end_address)) {
								text_set_location.setText(end_address);
							} else {
								text_set_location.setText(null);
								text_set_location.setHint("请输入关键字设置位置...");
							}

							if (end_annotation == null && mLocation != null) {
								if (end_annotation != null) {
									mMapRenderer.removeAnnotation(end_annotation);
								}
								end_annotation = new Annotation(2, new Point(
										(int) (mLocation.getLongitude() * 100000.0),
										(int) (mLocation.getLatitude() * 100000.0)), 6003,
										new Vector2D(0.5f, 0.82f));
								CalloutStyle calloutStyle = end_annotation.getCalloutStyle();
								calloutStyle.anchor.set(0.5f, 0f);
								end_annotation.setClickable(false);
								end_annotation.setCalloutStyle(calloutStyle);
								mMapView.addAnnotation(end_annotation);
							}
							if (startpoi == null && endpoi == null) {
								start_annotation.setHidden(true);
								start_annotation.showCallout(false);
								end_annotation.setHidden(false);
							} else if (endpoi != null && startpoi != null) {
								mMapRenderer.setWorldCenter(endpoi);
								start_annotation.showCallout(false);
							} else if (endpoi != null && startpoi == null) {
								mMapRenderer.setWorldCenter(endpoi);
								start_annotation.setHidden(true);
								end_annotation.showCallout(true);
							} else if (endpoi == null && startpoi != null) {
								end_annotation.setHidden(false);
								end_annotation.setIcon(end_point_move, new Vector2D(0.5f, 0.82f));
								end_annotation.setClickable(false);
								end_annotation.setPosition(startpoi);

							} else {
								start_annotation.showCallout(false);
								end_annotation.setHidden(false);
								end_annotation.setPosition(startpoi);
							}
						}
					} else {
						if (!start_setting) {
							start_setting = true;
							end_setting = false;
							rl_start_point.setBackgroundResource(R.drawable.label_background_click_left);
							rl_end_point.setBackgroundResource(R.drawable.startendpoint_norim_end_board_shape);

							if (start_address != null && !"".equals(start_address)) {
								text_set_location.setText(start_address);
							} else {
								text_set_location.setText(null);
								text_set_location.setHint("请输入关键字设置位置...");
							}
							if (endpoi == null && startpoi == null) {
								end_annotation.setHidden(true);
								end_annotation.showCallout(false);
								start_annotation.setHidden(false);
							} else if (endpoi != null && startpoi != null) {
								mMapRenderer.setWorldCenter(startpoi);
								end_annotation.showCallout(false);
							} else if (endpoi == null && startpoi != null) {
								mMapRenderer.setWorldCenter(startpoi);
								end_annotation.setHidden(true);
								start_annotation.showCallout(true);
							} else if (endpoi != null && startpoi == null) {
								start_annotation.setHidden(false);
								start_annotation.setIcon(start_point_move, new Vector2D(0.5f, 0.82f));
								start_annotation.setPosition(endpoi);
							} else {
								end_annotation.showCallout(false);
								start_annotation.setHidden(false);
								start_annotation.setPosition(endpoi);
							}
						}
					}
				}
			} else {
				if (startpoi != null) {
					if (startResult != null && endResult != null) {
						if (!isExchange) {
							setTxtViewStartPoint(startResult.poiName, startResult.pos.x,
									startResult.pos.y, startResult.city, true);
							setTxtViewStartPoint(endResult.poiName, endResult.pos.x,
									endResult.pos.y, endResult.city, false);
							SwitchTrasnferUI();
						} else {
							setTxtViewStartPoint(startResult.poiName, startResult.pos.x,
									startResult.pos.y, startResult.city, false);
							setTxtViewStartPoint(endResult.poiName, endResult.pos.x,
									endResult.pos.y, endResult.city, true);
							SwitchTrasnferUI();
						}
					}
				} else {
					if (!isExchange) { // 判断是否交换
						if (!start_setting) {
							end_setting = false;
							start_setting = true;
							rl_start_point.setBackgroundResource(R.drawable.startendpoint_norim_start_board_shape);
							rl_end_point.setBackgroundResource(R.drawable.label_background_click_right);
							if (start_address != null && !"".equals(start_address)) {
								text_set_location.setText(start_address);
							} else {
								text_set_location.setText(null);
								text_set_location.setHint("请输入关键字设置位置...");
							}
							if (endpoi == null && startpoi == null) {
								end_annotation.setHidden(true);
								end_annotation.showCallout(false);
								start_annotation.setHidden(false);
							} else if (endpoi != null && startpoi != null) {
								mMapRenderer.setWorldCenter(startpoi);
								end_annotation.showCallout(false);
							} else if (endpoi == null && startpoi != null) {
								mMapRenderer.setWorldCenter(startpoi);
								end_annotation.setHidden(true);
								start_annotation.showCallout(true);
							} else if (endpoi != null && startpoi == null) {
								start_annotation.setHidden(false);
								start_annotation.setIcon(start_point_move, new Vector2D(0.5f, 0.82f));
								start_annotation.setPosition(endpoi);
							} else {
								end_annotation.showCallout(false);
								start_annotation.setHidden(false);
								start_annotation.setPosition(endpoi);
							}
						}
					} else {
						if (!end_setting) { // 判断终点是否在设置状态
							end_setting = true;
							start_setting = false;
							rl_end_point.setBackgroundResource(R.drawable.label_background_click_right);
							rl_start_point.setBackgroundResource(R.drawable.startendpoint_norim_start_board_shape);

							if (end_address != null && !"".equals(end_address)) {
								text_set_location.setText(end_address);
							} else {
								text_set_location.setText(null);
								text_set_location.setHint("请输入关键字设置位置...");
							}
							if (end_annotation == null && mLocation != null) {
								if (end_annotation != null) {
									mMapRenderer.removeAnnotation(end_annotation);
								}
								end_annotation = new Annotation(2, new Point(
										(int) (mLocation.getLongitude() * 100000.0),
										(int) (mLocation.getLatitude() * 100000.0)), 6003,
										new Vector2D(0.5f, 0.82f));
								CalloutStyle calloutStyle = end_annotation.getCalloutStyle();
								calloutStyle.anchor.set(0.5f, 0f);
								end_annotation.setClickable(false);
								end_annotation.setCalloutStyle(calloutStyle);
								mMapView.addAnnotation(end_annotation);
							}

							if (startpoi == null && endpoi == null) {
								start_annotation.setHidden(true);
								start_annotation.showCallout(false);
								end_annotation.setHidden(false);
							} else if (endpoi != null && startpoi != null) {
								mMapRenderer.setWorldCenter(endpoi);
								start_annotation.showCallout(false);
							} else if (endpoi != null && startpoi == null) {
								mMapRenderer.setWorldCenter(endpoi);
								start_annotation.setHidden(true);
								end_annotation.showCallout(true);
							} else if (endpoi == null && startpoi != null) {
								end_annotation.setHidden(false);
								end_annotation.setIcon(end_point_move, new Vector2D(0.5f, 0.82f));
								end_annotation.setClickable(false);
								end_annotation.setPosition(startpoi);

							} else {
								start_annotation.showCallout(false);
								end_annotation.setHidden(false);
								end_annotation.setPosition(startpoi);
							}
						}
					}
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Builds the start object when selectStart is true and the end object otherwise; x becomes
	 * longitude, y latitude, and the city name fills both city fields.
	 */
	public void setTxtViewStartPoint(String name, int x, int y, String cityName, boolean selectStart) {
		if (selectStart) {
			outPoiObjectStartPoint = new OUTPoiObject();
			outPoiObjectStartPoint.setName(name);
			outPoiObjectStartPoint.setLat(y);
			outPoiObjectStartPoint.setLon(x);
			outPoiObjectStartPoint.setCityName(cityName);
			outPoiObjectStartPoint.setCity(cityName);
		} else {
			outPoiObjectEndPoint = new OUTPoiObject();
			outPoiObjectEndPoint.setName(name);
			outPoiObjectEndPoint.setLat(y);
			outPoiObjectEndPoint.setLon(x);
			outPoiObjectEndPoint.setCityName(cityName);
			outPoiObjectEndPoint.setCity(cityName);
		}
	}

	/**
	 * Gives both objects to the transfer fragment, clears the activity's query flag, then leaves
	 * this page through onBackPress.
	 */
	private void SwitchTrasnferUI() {
		mMainActivity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(outPoiObjectStartPoint,
				outPoiObjectEndPoint);
		mMainActivity.have_Query_Flag = false;
		onBackPress();

	}

	/**
	 * The view can be rebuilt while this instance keeps its fields, so the chosen points survive
	 * and initData restores them once a first pan has happened.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		// 本Fragment的根View
		View v = super.onCreateView(inflater, viewGroup, savedInstanceState);
		setContentView(v, R.layout.map_startend_mode);
		initHeaderView();
		initViews(v);
		// With no location a network toast replaces the restore step; any exception from the
		// restore is swallowed so the view is still returned.
		try {
			if (mLocation == null) {
				AppUtils.showToast(mMainActivity, "请检查网络连接", Toast.LENGTH_SHORT);
			} else {
				if (!first_blood) {
					initData();
				}
			}
		} catch (Exception e) {
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Tears down everything initData or the pan listeners drew, then detaches the map
		// listeners so later map events no longer reach this fragment.
		if (mMapView != null) {
			cleanAllMapLineOverlays();
		}
		if (pOverlay != null) {
			mMapRenderer.removeOverlay(pOverlay);
			pOverlay = null;
		}
		if (start_annotation != null) {
			mMapRenderer.removeAnnotation(start_annotation);
		}
		if (end_annotation != null) {
			mMapRenderer.removeAnnotation(end_annotation);
		}

		if (mMapView != null) {
			mMapView.setOnMapMoveEndListener(null);
			mMapView.setOnRefleshCenterPointLintener(null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mMapView != null) {
			showMapView();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Called with the flag's value before it flips: false selects the swapped ids (start 2003, end
	 * 2002), true restores the original ones.
	 */
	public void exchangeStart(Boolean isExchange) {
		if (isExchange) {
			start_point = 2002;
			end_point = 2003;
			start_point_move = 6002;
			end_point_move = 6003;
		} else {
			start_point = 2003;
			end_point = 2002;
			start_point_move = 6003;
			end_point_move = 6002;
		}
	}

	/**
	 * The object is applied only when initData next runs, after which it is cleared.
	 */
	public void setMyOUTPoiObject(OUTPoiObject mOUTPoiObject) {
		reOutPoiObject = mOUTPoiObject;
	}

	/**
	 * Returns View.isShown, so it is true only when the map area and all its ancestors are
	 * visible.
	 */
	public boolean getIsShowMap() {
		return rl_MapMode.isShown();
	}

	/**
	 * Ignores null locations and any with a zero latitude or longitude; when the location overlay
	 * already has its own location, that one is stored and forwarded instead.
	 */
	@Override
	public void onLocationChange(Location location) {
		if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
			mLocation = location;
			if (myLocationOverlay != null) {
				if (myLocationOverlay.getMapLocation() != null) {
					mLocation = myLocationOverlay.getMapLocation();
				}
				myLocationOverlay.onLocationChanged(mLocation);
				myLocationOverlay.updateOverlay();
			}
		}
	}

	/**
	 * Clears the map's annotations when the page is hidden.
	 */
	public void hideMapPage() {
		cleanAllMapLineOverlays();
	}

	/** What 1 carries a reverse-geocoded point (arg1 1: the start marker, 0: the end marker). */
	private static final int MSG_GEOCODE = 1;

	/** Keeps the zoom buttons in step with the map and shows the geocoded points. */
	static class ZoomHandler extends Handler {
		/**
		 * Holds the fragment strongly and reads its fields directly, so messages must only arrive
		 * while its views exist.
		 */
		final FmMakeStartendMapPointFragment fragment;

		ZoomHandler(FmMakeStartendMapPointFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// btn_zoom_in being non-null stands for the views having been bound, so zoom messages
			// before initViews are dropped.
			FmMakeStartendMapPointFragment f = fragment;
			if (msg.what == DemoMapView.MSG_ZOOM_STATE && f.btn_zoom_in != null) {
				// zoomIn tells whether the map can zoom further out, zoomOut further in.
				f.btn_zoom_out.setEnabled(msg.getData().getBoolean("zoomIn"));
				f.btn_zoom_in.setEnabled(msg.getData().getBoolean("zoomOut"));
			} else if (msg.what == MSG_GEOCODE && msg.obj != null) {
				// The geocoded name becomes the stored address, the marker's title and the keyword
				// text; the address becomes the subtitle, and isMove clears so the buttons work
				// again.
				ReverseGeocoderDetail detail = (ReverseGeocoderDetail) msg.obj;
				Annotation marker;
				if (msg.arg1 == 1) {
					f.startResult = detail;
					f.start_address = detail.poiName;
					marker = f.start_annotation;
				} else {
					f.endResult = detail;
					f.end_address = detail.poiName;
					marker = f.end_annotation;
				}
				if (marker != null) {
					marker.setTitle(detail.poiName);
					marker.setSubtitle(detail.poiAddress);
					marker.showCallout(true);
				}
				f.text_set_location.setText(detail.poiName);
				f.isMove = false;
			}
		}
	}

	/** Touches on the map area reach the map below it. */
	static class MapTouchListener implements View.OnTouchListener {
		/**
		 * The handler returns false, so the touch is not consumed and passes on to the map below.
		 */
		final FmMakeStartendMapPointFragment fragment;

		MapTouchListener(FmMakeStartendMapPointFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	}

	/** The marker being set follows the centre, with its moving icon, while the map moves. */
	static class CenterPointListener implements OnMapCenterRefreshListener {
		final FmMakeStartendMapPointFragment fragment;

		CenterPointListener(FmMakeStartendMapPointFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefleshCenterPoint() {
			// Moves whichever marker is being set to the current centre, switches it to its moving
			// icon and hides its callout, so it looks as if the marker is being dragged.
			FmMakeStartendMapPointFragment f = fragment;
			Annotation marker = f.start_setting ? f.start_annotation : f.end_annotation;
			if (marker != null && f.mMapRenderer != null) {
				marker.setPosition(f.mMapRenderer.getWorldCenter());
				marker.setIcon(f.start_setting ? f.start_point_move : f.end_point_move, f.vector2d);
				marker.setHidden(false);
				marker.showCallout(false);
			}
		}
	}

	/**
	 * When the map stops, the marker being set is placed at the centre, which becomes its point,
	 * and the centre is reverse-geocoded for its name.
	 */
	static class MapMoveEndListener implements OnMapMoveEndListener, ReverseGeocoder.EventHandler {
		final FmMakeStartendMapPointFragment fragment;
		/**
		 * Created on the first map stop and reused for later ones.
		 */
		private ReverseGeocoder geocoder;

		MapMoveEndListener(FmMakeStartendMapPointFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onMapMoveEnd() {
			FmMakeStartendMapPointFragment f = fragment;
			// Does nothing when the marker being set or the renderer is missing, so no point is
			// recorded in that case.
			Annotation marker = f.start_setting ? f.start_annotation : f.end_annotation;
			if (marker == null || f.mMapRenderer == null) {
				return;
			}
			// The point is a new object, so the stored point and the marker do not share the
			// renderer's centre instance.
			Point center = new Point(f.mMapRenderer.getWorldCenter());
			marker.setPosition(center);
			marker.setIcon(f.start_setting ? f.start_point : f.end_point, f.vector2d);
			marker.setTitle("正在加载中...");
			marker.setSubtitle("");
			marker.showCallout(true);
			// The centre becomes the chosen point right away, before its name arrives, so the
			// search button can still see an older geocode result paired with the new point.
			if (f.start_setting) {
				f.startpoi = center;
			} else {
				f.endpoi = center;
			}
			f.first_blood = false;
			try {
				if (geocoder == null) {
					geocoder = new ReverseGeocoder(this, null);
					geocoder.setMode(0);
				}
				// The flag is set before start so the result event can clear it; if start throws
				// it is cleared here so the buttons are not left blocked.
				f.isMove = true;
				geocoder.start(center);
			} catch (Exception e) {
				f.isMove = false;
				e.printStackTrace();
			}
		}

		@Override
		public void onReverseGeocoderEvent(ReverseGeocoder geo, int event, int status,
				Object userData) {
			// Event 2: the result is ready; it is shown for the marker that was being set.
			if (event == 2) {
				// Chooses start or end from start_setting when the result arrives, not when the
				// request was made; the result is handed to the handler and never touched on this
				// thread.
				fragment.mapHandler.obtainMessage(MSG_GEOCODE, fragment.start_setting ? 1 : 0, 0,
						geo.getResult()).sendToTarget();
			} else {
				// Any other event counts as finished and unblocks the buttons without changing the
				// marker, which keeps its loading title.
				fragment.isMove = false;
			}
		}
	}
}
