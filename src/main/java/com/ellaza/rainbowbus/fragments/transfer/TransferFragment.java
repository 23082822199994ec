/*
 * Map-backed screen that finds transit plans between a start and an end point, lists them, and can
 * show one plan as a route on the map. Plans are kept in eight lists, one for each of four radio
 * options on each of two tabs, where null means not yet fetched. A radio or tab change either
 * picks a cached list or falls back to an offline store lookup or a server search through
 * BusDataStore, whose results come back through onResult2. loadPlans passes the current list to
 * uiHandler and background runnables for display, while requestStationNames asks for extra data
 * keyed by each plan's final station. In map mode, buildRouteObject turns a plan into walk and
 * ride segments that drawRoute and showStations paint on three overlays, and the drag layer pages
 * between plans through onCount. Endpoint names are saved to shared preferences when the view is
 * destroyed, so a later cached state can be matched to the same trip.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.vector.GLAnnotIconInfo;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteObject.SegInfo;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.ResultListener;
import com.ellaza.rainbowbus.db.OffLineTransferBean;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.MapFragment;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail.MergeLine;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.net.TaskExecutor;
import com.ellaza.rainbowbus.overlay.AnnotationItem;
import com.ellaza.rainbowbus.overlay.PoiOverlay;
import com.ellaza.rainbowbus.overlay.RouteOverlay;
import com.ellaza.rainbowbus.overlay.SingleSelectOverlay;
import com.ellaza.rainbowbus.parser.ParseResult;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.transfer.FavoriteRepository;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CommonUtils;
import com.ellaza.rainbowbus.widget.CustomDialog;
import com.ellaza.rainbowbus.widget.MDragLayer;
import com.ellaza.rainbowbus.widget.OnCountListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TransferFragment extends MapFragment implements
	View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResultListener, OnCountListener {

	// 起点和终点
	OUTPoiObject startPoint = null;
	/**
	 * Start and end of the trip; their getLon and getLat values are integer degrees scaled by
	 * 100000, since onResult2 divides them by 100000.0 and buildRouteObject uses them directly as
	 * route points.
	 */
	OUTPoiObject endPoint = null;

	private View transferPanel = null; // 换乘条件面板
	private View mapPanel; // 地图面板
	private View listPanel; // 列表面板
	ListView planListView = null;
	private Button firstTabButton; // 第一个选项卡按钮
	private Button secondTabButton; // 第二个选项卡按钮
	private TextView firstTabText; // 第一个选项卡的选中标识
	private TextView secondTabText; // 第二个选项卡的选中标识
	/** 起点名称文本 */
	private TextView startNameText;
	/** 终点名称文本 */
	private TextView endNameText;
	/** 方案概要文本信息 */
	TextView summaryText;
	private RadioButton subwayRadio; // 最少换乘单选按钮
	private RadioButton nonstopRadio; // 最少步行单选按钮
	private RadioButton shortWalkRadio; // 不坐地铁单选按钮
	private RadioButton fastestRadio; // 最快到达单选按钮
	private CustomDialog tipDialog; // 自定义对话框
	private TextView tipText; // 对话框的文本信息
	private MDragLayer dragLayer; // 浏览方案的拖拽View
	PlanListAdapter planAdapter; // 换乘方案适配器
	/**
	 * Set through setPendingQuery before start; loadOnStart uses it to restore the endpoints and
	 * all eight plan lists when no checked radio sends it down another path.
	 */
	private TransferState pendingQuery; // 换乘查询的上下文状态
	// 站点信息列表
	private List stationList;
	// 地图按钮view
	private View mapControls;
	// 地图上一方案
	private View prevPlanView;
	// 地图下一方案
	private View nextPlanView;
	// 缩小地图按钮
	private Button zoomOutButton;
	// 放大地图按钮
	private Button zoomInButton;
	// 地图绘画控件，路线以及站点
	private RouteOverlay startOverlay;
	private PoiOverlay stationOverlay;
	private SingleSelectOverlay selectedOverlay;
	// 滑动动画效果
	private Animation slideLeftAnimation;
	private Animation slideRightAnimation;

	// 离线相关
	private boolean offlineMode;
	/**
	 * Only created by restoreState and only read while offlineMode is true, which restoreState
	 * also sets.
	 */
	private FavoriteRepository offlineStore;
	// 离线换乘查询的键(起点-终点)
	private String routeKey;
	// SharedPreferences存储key
	private final String lastStartNameKey = "cache_lastStartPointName";
	/**
	 * Both preference keys are written in onDestroyView and read back in applyCachedResult to tell
	 * whether a cached state belongs to the same start and end names.
	 */
	private final String lastEndNameKey = "cache_lastEndPointName";
	/**
	 * Threshold compared with CommonUtils.getDistance in onResult2; an empty result below it opens
	 * the walk-instead dialog rather than the failure toast.
	 */
	private final int nearbyDistance = 1000;
	// 浏览方案标签
	private final String[] planLabels = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K" };
	// 方案数据数组
	List currentPlans = null;// 当前方案
	/**
	 * Each list below stays null until its option has been fetched, which makes
	 * selectPlansByOption and onCheckedChanged search again; an empty list counts as fetched and
	 * is shown without a new request.
	 */
	List subwayPlans = null; // 最少换乘方案
	List nonstopPlans = null; // 最少步行方案
	List shortWalkPlans = null; // 不坐地铁方案
	List fastestPlans = null; // 最快到达方案
	List subwayPlansAlt = null; // 最少换乘(第二选项卡)方案
	List nonstopPlansAlt = null; // 最少步行(第二选项卡)方案
	List shortWalkPlansAlt = null; // 不坐地铁(第二选项卡)方案
	List fastestPlansAlt = null; // 最快到达(第二选项卡)方案
	List detailList = new ArrayList(); // 方案详情列表

	boolean enabledFlag = true;
	/**
	 * Cleared by requestStationNames and set again by every option or tab change, together with
	 * clearing detailList.
	 */
	boolean needReload = true;// 重新加载
	/**
	 * Set by loadPlans to 1200 for five or more plans and to 700 otherwise.
	 */
	long animDuration = 500; // 动画时长
	private String tempImageName = "temp.jpg"; // 临时图片文件名
	/**
	 * Set once in requestFromServer and never reset in this class, so PackageDataLoader is started
	 * at most once per fragment instance; loadOnStart also reads it to reload plans on a later
	 * start.
	 */
	private boolean requestStarted = false; // 是否开始请求
	/**
	 * Messages 1, 2 and 3 posted by this class are handled by PlanResultHandlerCallback; the
	 * Handler is bound to the looper of the thread that creates the fragment.
	 */
	Handler uiHandler = new Handler(new PlanResultHandlerCallback(this)); // 主线程Handler

	AdapterView.OnItemClickListener itemClickListener = new PlanItemClickListener(this);

	/**
	 * busType and transferOnly are sent with every server search, and busType also keys offline
	 * lookups; onCheckedChanged sets both, so the fastest option sends nonstop with transferOnly
	 * true.
	 */
	private String busType = "subway";
	private String transferOnly = "false";
	/**
	 * Selects the second tab's lists; updateTabs assigns it, and the tab buttons in onClick set it
	 * directly.
	 */
	boolean walkMode = false;
	/**
	 * Only ever set to false, by drawRoute when called with key -1; after that, showStations stops
	 * moving the map to the selected station.
	 */
	private boolean autoCenter = true;
	/**
	 * Index of the highlighted station in stationList, kept in range by selectStation.
	 */
	private int selectedIndex = -1;
	@Override
	public void onComplete() {
	}

	@Override
	public void onError(int errorCode) {
		// The incoming code is passed on as a station index, which selectStation clamps to the
		// current station list.
		selectStation(errorCode);
	}

	/**
	 * Paints the route and one marker per segment start. Each SegInfo action point holds degrees
	 * times 100000, so dividing by 100000.00 gives degrees again, e.g. x 12147000 becomes
	 * longitude 121.47. The route center is stored at the same scale, and multiplying by 10 gives
	 * the microdegree GeoPoint, e.g. 3123456 becomes 31234560. Zoom is set to the stored level
	 * plus one, which undoes the minus one in buildRouteObject.
	 */
	public void drawRoute(RouteObject routeObject,int key) {
		if (mapView != null && routeObject != null) {
			// 获取分段信息
			List<SegInfo> segInfos = routeObject.getSegInfos();
			if (segInfos != null) {
				int paired = segInfos.size();
				if (paired != 2) {
					startOverlay.showRoute(routeObject);
					List<Station> result = new ArrayList<Station>();
					SegInfo segInfo = null;
					Station station = null;
					Iterator iterator = segInfos.iterator();
					while (iterator.hasNext()) {
						segInfo = (SegInfo) iterator.next();
						Point point = segInfo.getActPoint();
						station = new Station();
						Coordinate c = new Coordinate();
						c.setLat(point.y / 100000.00);
						c.setLng(point.x / 100000.00);
						station.setCoordinate(c);
						station.setName(segInfo.getInfo());
						result.add(station);
					}
					// A key of -1 turns off auto-centering for this display and every later one,
					// since nothing in this class sets it back.
					if (key == -1) {
						autoCenter = false;
					}
					showStations(result,key);
					if (mapView != null) {
						mapView.getController().setZoom(
								routeObject.getMZoomLevel()+1);
						mapView.getController()
								.animateTo(
										new GeoPoint(routeObject.getMLat() * 10,
												routeObject.getMLon() * 10));
					}
				}
			}
		}
	}

	/**
	 * 从离线数据中显示方案
	 * 
	 * @param result
	 */
	private void loadOfflinePlans(OffLineTransferBean result) {
		// The loader is handed to TaskExecutor rather than run inline here.
		OfflinePlanLoader task = new OfflinePlanLoader(this, result);
		TaskExecutor.getInstance().execute(task);
	}

	/**
	 * Rebuilds every station marker and remembers the list and index so selectStation can redraw
	 * later. Icons are chosen by position: the selected index and the others get different ids,
	 * then the first and last positions are overwritten, so an endpoint keeps its own icon even
	 * when selected. Only the selected item goes into the selection overlay, which is cleared
	 * first so one item stays selected; an index outside the list, such as -1, selects nothing.
	 */
	private void showStations(List stations,int stationIndex) {
		stationList = stations;
		selectedIndex = stationIndex;
		if (mapView != null) {
			stationOverlay.clearItems();
			Station station = null;
			Coordinate coor = null;
			GLAnnotIconInfo iconInfo = null;
			AnnotationItem annotationItem = null;
			int length = stations.size();
			for (int i = 0; i < length; i++) {
				station = (Station) stations.get(i);
				iconInfo = new GLAnnotIconInfo();
				if (i == stationIndex) {
					iconInfo.iconId = 2;
				} else {
					iconInfo.iconId = 3;
				}
				if (i == 0) {
					iconInfo.iconId = 2002;
				}
				if (i == length - 1) {
					iconInfo.iconId = 2003;
				}
				// Icons are anchored at their center, and the tip at the icon's top center.
				iconInfo.iconPvoit = new PointF(0.5f, 0.5f);
				iconInfo.tipPvoit = new PointF(0.5f, 0.0f);
				annotationItem = new AnnotationItem(station, iconInfo);
				stationOverlay.addItem(annotationItem);
				if (i == stationIndex) {
					selectedOverlay.clearSelection();
					selectedOverlay.select(annotationItem, false);
					if (autoCenter&&mapView!=null) {
						coor = station.getCoordinate();
						// Station coordinates are degrees, so multiplying by 1000000 gives the
						// microdegree GeoPoint, e.g. 31.23456 becomes 31234560.
						mapView.getController().animateTo(
								new GeoPoint((int) (coor.getLat() * 1000000),
										(int) (coor.getLng() * 1000000)));
					}
				}
			}
		}
	}

	/**
	 * 选择方案并加载
	 */
	private void selectPlansByOption(List subwayPlans, List nonstopPlans,
			List shortWalkPlans, List fastestPlans) {
		// Detail data is cleared and a reload flagged before choosing, so details are requested
		// again for whichever list is shown. The first checked radio decides: a null list for it
		// starts a server search for the current tab, while a non-null one, even an empty one,
		// becomes currentPlans and is loaded locally. With no radio checked, nothing else happens.
		detailList.clear();
		this.needReload = true;
		if (subwayRadio.isChecked()) {
			// 选择最少换乘
			if (subwayPlans == null) {
				// 服务器获取
				searchTransfer(walkMode);
			} else {
				currentPlans = subwayPlans;
				// 本地获取
				loadPlans();
			}
		} else if (nonstopRadio.isChecked()) {
			if (nonstopPlans == null) {
				// 服务器获取
				searchTransfer(walkMode);
			} else {
				currentPlans = nonstopPlans;
				// 本地获取
				loadPlans();
			}
		} else if (shortWalkRadio.isChecked()) {
			if (shortWalkPlans == null) {
				// 服务器获取
				searchTransfer(walkMode);
			} else {
				currentPlans = shortWalkPlans;
				// 本地获取
				loadPlans();
			}
		} else if (fastestRadio.isChecked()) {
			if (fastestPlans == null) {
				// 服务器获取
				searchTransfer(walkMode);
			} else {
				currentPlans = fastestPlans;
				// 本地获取
				loadPlans();
			}
		}
	}

	/**
	 * 绑定面板控件
	 */
	private void bindViews(View parent) {
		transferPanel = parent.findViewById(R.id.transfer_panel);
		mapPanel = parent.findViewById(R.id.map_panel);
		listPanel = parent.findViewById(R.id.list_panel);
		firstTabButton = (Button) parent.findViewById(R.id.switch_to_first_tab);
		secondTabButton = (Button) parent
				.findViewById(R.id.switch_to_second_tab);
		firstTabText = (TextView) parent.findViewById(R.id.text_first_tab);
		secondTabText = (TextView) parent.findViewById(R.id.text_second_tab);
		firstTabButton.setOnClickListener(this);
		secondTabButton.setOnClickListener(this);
		// Runs after both tab texts and both tab buttons are bound, since updateTabs touches all
		// four.
		updateTabs(walkMode);

		// 绑定地图控件
		// 地图控制View
		mapControls = parent.findViewById(R.id.map_controls);
		// 拖拽容器View
		dragLayer = (MDragLayer) parent.findViewById(R.id.drag_layer);
		// The drag layer reports page changes to onCount; its children are removed here and
		// rebuilt each time map mode opens.
		dragLayer.setOnSelectedChangedListener(this);
		dragLayer.setCanMoveEge(true);
		dragLayer.removeAllViews();
		prevPlanView = parent.findViewById(R.id.prev_plan);
		nextPlanView = parent.findViewById(R.id.next_plan);
		prevPlanView.setOnClickListener(this);
		nextPlanView.setOnClickListener(this);

		// 换乘列表View
		planListView = (ListView) parent.findViewById(R.id.plan_list_view);
		planListView.setOnItemClickListener(itemClickListener);
		// 换乘起终点文本View
		startNameText = (TextView) parent.findViewById(R.id.text_start_node);
		endNameText = (TextView) parent.findViewById(R.id.text_end_node);
		summaryText = (TextView) parent.findViewById(R.id.text_start_summary);
		// 换乘Radio选项View
		subwayRadio = (RadioButton) parent
				.findViewById(R.id.radio_button_subway);
		nonstopRadio = (RadioButton) parent
				.findViewById(R.id.radio_button_nonstop);
		shortWalkRadio = (RadioButton) parent
				.findViewById(R.id.radio_button_short_walk);
		fastestRadio = (RadioButton) parent
				.findViewById(R.id.radio_button_fastest);
		subwayRadio.setOnCheckedChangeListener(this);
		nonstopRadio.setOnCheckedChangeListener(this);
		shortWalkRadio.setOnCheckedChangeListener(this);
		fastestRadio.setOnCheckedChangeListener(this);

		// 初始化提示对话框
		tipDialog = CustomDialog.create(getActivity(),
				R.layout.advert_create_dialog, true);
		// Both dialog buttons route through onClick: unsubscribe closes the screen, and ok opens
		// the walk route.
		tipText = (TextView) tipDialog.findViewById(R.id.tip);
		final Button leftButton = (Button) tipDialog
				.findViewById(R.id.unsubscribe);
		final Button rightButton = (Button) tipDialog.findViewById(R.id.ok);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setClickable(true);

		// The slide animations move a view one full width left or right over 300 ms, and both
		// report their end to AnimationEndListener.
		slideLeftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0);
		slideLeftAnimation.setDuration(300);

		slideRightAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slideRightAnimation.setDuration(300);

		slideLeftAnimation.setAnimationListener(new AnimationEndListener(this));
		slideRightAnimation.setAnimationListener(new AnimationEndListener(this));

		// 绑定缩放地图按钮
		zoomOutButton = (Button) parent.findViewById(R.id.zoom_out);
		zoomOutButton.setOnClickListener(this);
		zoomInButton = (Button) parent.findViewById(R.id.zoom_in);
		zoomInButton.setOnClickListener(this);

		// 获取地图视图
		if (mapView != null) {
			// Overlays are created only when a map view exists, so the overlay fields stay null
			// otherwise, and every later use of them is guarded by a mapView check. Touch and
			// label listeners are cleared on this screen's map.
			mapView.setOnTouchListener(null);
			mapView.setOnLabelClickListener(null);
			// 提示文本隐藏
			activity.tipTextView.setVisibility(View.GONE);
			// 路线覆盖物
			startOverlay = new RouteOverlay(locationDrawable, activity.getApplicationContext());
			mapView.getOverlays().add(startOverlay);
			// 车站信息列表添加覆盖物
			stationOverlay = new PoiOverlay(locationDrawable, this);
			mapView.getOverlays().add(stationOverlay);
			// 选择车站覆盖物
			selectedOverlay = new SingleSelectOverlay(locationDrawable, this);
			mapView.getOverlays().add(selectedOverlay);
		}
	}

	/**
	 * 按终点站名称请求方案的附加数据
	 */
	private void requestTransferPlans(String key) {
		// Sends the comma-joined station names together with the current city name through
		// BusDataStore, with replies going to requestCallback.
		String pk = AppUtils.getCityName(activity);
		detailList=new ArrayList();
		if(detailList.size()==0){
			BusDataStore.requestSubwayEntrance(activity, requestHelper,
					requestCallback, pk, key);
		}else
			uiHandler.sendEmptyMessage(3);
	}

	/**
	 * 显示Tab项
	 * 
	 * @param walkMode
	 *            是否选中第二个选项卡
	 */
	void updateTabs(boolean walkMode) {
		// Stores the mode and shows the marker under the active tab. The active tab's button is
		// disabled and the other one enabled, so only a switch can be pressed; the map-mode button
		// is hidden on the second tab.
		this.walkMode = walkMode;
		if (walkMode) {
			retweetButton.setVisibility(View.INVISIBLE);
			firstTabText.setVisibility(View.INVISIBLE);
			secondTabText.setVisibility(View.VISIBLE);
			firstTabButton.setEnabled(true);
			secondTabButton.setEnabled(false);
		} else {
			retweetButton.setVisibility(View.VISIBLE);
			firstTabText.setVisibility(View.VISIBLE);
			secondTabText.setVisibility(View.INVISIBLE);
			firstTabButton.setEnabled(false);
			secondTabButton.setEnabled(true);
		}
	}

	/**
	 * 解析预加载工作
	 * 
	 * @param pendingQuery
	 * @return 是否加载了方案结果
	 */
	private boolean applyPendingResult(TransferState pendingQuery) {
		// Expects exactly eight lists in a fixed order, the four first-tab lists and then the four
		// second-tab lists; any other count leaves all fields untouched and returns false.
		boolean loaded = false;
		List categories = pendingQuery.getLists();
		if (categories.size() == 8) {
			subwayPlans = (List) categories.get(0);
			nonstopPlans = (List) categories.get(1);
			shortWalkPlans = (List) categories.get(2);
			fastestPlans = (List) categories.get(3);

			subwayPlansAlt = (List) categories.get(4);
			nonstopPlansAlt = (List) categories.get(5);
			shortWalkPlansAlt = (List) categories.get(6);
			fastestPlansAlt = (List) categories.get(7);
			// isDirty picks the tab: false starts on the first tab's subway list, true on the
			// second tab's.
			if (!pendingQuery.isDirty()) {
				// 不是步行
				currentPlans = subwayPlans;
			} else {
				// 步行
				currentPlans = subwayPlansAlt;
			}
			// Tabs and plans are refreshed only when at least one list has entries, e.g. eight
			// empty lists load nothing and return false. A null starting list also leaves loaded
			// false even though the tabs were updated.
			if ((subwayPlans != null && subwayPlans.size() != 0)
					|| (nonstopPlans != null && nonstopPlans.size() != 0)
					|| (shortWalkPlans != null && shortWalkPlans.size() != 0)
					|| (fastestPlans != null && fastestPlans.size() != 0)
					|| (subwayPlansAlt != null && subwayPlansAlt.size() != 0)
					|| (nonstopPlansAlt != null && nonstopPlansAlt.size() != 0)
					|| (shortWalkPlansAlt != null && shortWalkPlansAlt.size() != 0)
					|| (fastestPlansAlt != null && fastestPlansAlt.size() != 0)) {
				updateTabs(pendingQuery.isDirty());
				if (currentPlans != null) {
					loaded = true;
					loadPlans();
				}
			}
		}
		return loaded;
	}

	/**
	 * 解析缓存中数据
	 * 
	 * @param object
	 * @return 是否加载了方案结果
	 */
	boolean applyCachedResult(Object object) {
		// The cached state is applied only when both stored names equal the current endpoint
		// names, so a state saved for a different trip is ignored and false is returned.
		SharedPreferences storage = PreferenceManager
				.getDefaultSharedPreferences(activity);
		String lastStartPointName = storage.getString(lastStartNameKey, "");
		String lastEndPointName = storage.getString(lastEndNameKey, "");
		if (startPoint != null && endPoint != null && lastStartPointName.equals(startPoint.getName())
				&& lastEndPointName.equals(endPoint.getName()) && (object != null || object instanceof TransferState)) {
			TransferState state = (TransferState) object;
			return applyPendingResult(state);
		}
		return false;
	}

	/**
	 * 构造RouteObject结构数据
	 */
	private RouteObject buildRouteObject(int index) {
		// Turns the plan at index into segments in a fixed order: for each line i, a walk segment
		// of type 1 from walkroutes i and then a ride segment of type 0 from routelatlons i; next,
		// a final walk if the last walk route has a distance; last, one marker for the end point.
		// A plan with two lines and a final walk gives 2 x 2 + 1 + 1 = 6 segments. walkroutes and
		// stations need at least as many entries as linedetails.
		RouteObject routeObject = null;
		ArrayList<OUTTransferPlan.LineDetail> linedetails = ((OUTTransferPlan) currentPlans
				.get(index)).getLinedetails();
		List<List<Coordinate>> routelatlons = ((OUTTransferPlan) currentPlans
				.get(index)).getRoutelatlons();
		List<OUTTransferPlan.WalkRoute> walkroutes = ((OUTTransferPlan) currentPlans
				.get(index)).getWalkroutes();

		List<SegInfo> segInfos = new ArrayList<RouteObject.SegInfo>();
		for (int i = 0; i < linedetails.size(); i++) {

			String distance1 = walkroutes.get(i).getDistance();
			// An empty distance becomes 0, so the step text shows a number rather than a blank.
			if (distance1.equals("")) {
				distance1 = "0";
			}

			SegInfo segInfo1 = new SegInfo(1, "");
			List<Coordinate> pois1 = walkroutes.get(i).getPois();
			ArrayList<Point> points1 = new ArrayList<Point>();
			Coordinate coordinate1 = null;
			for (int de = 0; de < pois1.size(); de++) {
				coordinate1 = pois1.get(de);
				double lng = coordinate1.getLng();
				double lat = coordinate1.getLat();
				// Points hold longitude as x and latitude as y, both multiplied by 100000 and
				// truncated, e.g. 121.473701 becomes 12147370.
				Point point = new Point((int) (lng * 100000),
						(int) (lat * 100000));
				points1.add(point);

				// Only the first point of the path becomes the segment's marker point, and it
				// carries the walk text naming the first station of ride i.
				if (de == 0) {
					segInfo1.setActPoint(point);
					segInfo1.setInfo("步行" + distance1 + "米到"
							+ ((OUTTransferPlan) currentPlans
									.get(index)).getStations().get(i).get(0).getName());
				}
			}
			segInfo1.setPath(points1);
			segInfos.add(segInfo1);

			// 公交
			SegInfo segInfo2 = new SegInfo(0, "");
			ArrayList<Coordinate> tmpCoordinates = (ArrayList<Coordinate>) routelatlons
					.get(i);
			ArrayList<Point> points2 = new ArrayList<Point>();
			for (int rtc = 0; rtc < tmpCoordinates.size(); rtc++) {
				double lng = tmpCoordinates.get(rtc).getLng();
				double lat = tmpCoordinates.get(rtc).getLat();
				Point point = new Point((int) (lng * 100000),
						(int) (lat * 100000));
				points2.add(point);
				// The ride text names the line and gives the last station of stations i as the
				// stop to get off at.
				if (rtc == 0) {
					ArrayList<Coordinate> stations = (ArrayList<Coordinate>) ((OUTTransferPlan) currentPlans
							.get(index)).getStations().get(i);
					segInfo2.setActPoint(point);
					segInfo2.setInfo("乘坐"
							+ linedetails.get(i).getShorname()
							+ "在"
							+ stations.get(stations.size() - 1).getName()
							+ "站下车");
				}
			}
			segInfo2.setPath(points2);
			segInfos.add(segInfo2);
		}

		// The last walk route is the leg to the destination; an empty distance skips it, unlike
		// the per-line walks above, which use 0.
		String distance = walkroutes.get(walkroutes.size() - 1).getDistance();
		if (!distance.equals("")) {
			ArrayList<Point> points1 = new ArrayList<Point>();
			SegInfo segInfo1 = new SegInfo(1, "");
			List<Coordinate> pois1 = walkroutes.get(walkroutes.size() - 1)
					.getPois();
			for (int de = 0; de < pois1.size(); de++) {
				double lng = pois1.get(de).getLng();
				double lat = pois1.get(de).getLat();
				Point point = new Point((int) (lng * 100000),
						(int) (lat * 100000));

				points1.add(point);

				if (de == 0) {
					segInfo1.setActPoint(point);
					segInfo1.setInfo("步行" + distance + "米到目的地");
				}
			}
			segInfo1.setPath(points1);
			segInfos.add(segInfo1);
		}

		SegInfo segInfo1 = new SegInfo(1, "");
		// The end point's coordinates are already at the 100000 scale, so they go into the Point
		// without conversion.
		segInfo1.setActPoint(new Point(endPoint.getLon(), endPoint.getLat()));
		segInfo1.setInfo(endPoint.getName());
		segInfos.add(segInfo1);
		routeObject = new RouteObject();
		routeObject.setMLat((int) (((OUTTransferPlan) currentPlans.get(index))
				.getRoutecenter().getLat() * 100000));
		routeObject.setMLon((int) (((OUTTransferPlan) currentPlans.get(index))
				.getRoutecenter().getLng() * 100000));
		// One is taken off the plan's zoom here and drawRoute adds it back, e.g. routezoom 14 is
		// stored as 13 and shown at 14.
		routeObject.setMZoomLevel(((OUTTransferPlan) currentPlans.get(index))
				.getRoutezoom() - 1);
		routeObject.setSegInfos(segInfos);
		routeObject.setTime(index);
		return routeObject;

	}

	/**
	 * Clamps the index into the list range before redrawing, e.g. with six stations 9 becomes 5
	 * and -2 becomes 0. An empty list gives -1 after clamping, which showStations treats as no
	 * selection. Without a map or a station list, nothing happens.
	 */
	private void selectStation(int index) {
		if (mapView != null && stationList != null) {
			selectedIndex = index;
			if (selectedIndex <=0) {
				selectedIndex=0;
			}
			if (selectedIndex >= stationList.size() - 1) {
				selectedIndex=stationList.size()-1;
			}
			stationOverlay.clearItems();
			showStations(stationList,selectedIndex);
		}
	}

	/**
	 * 设置地图模式
	 */
	private void setupMapModeButton() {
		// The shared title-bar button is reused as the map-mode switch and, like the back button,
		// routes to onClick.
		retweetButton.setVisibility(View.VISIBLE);
		retweetButton.setText("地图模式");
		retweetButton.setOnClickListener(this);
		titleView.setText(R.string.title_bus_transfer);
		backButton.setOnClickListener(this);
	}

	/**
	 * 拉取和加载方案
	 */
	private void loadOnStart() {
		// Offline mode shows the plans already given to restoreState without a request. Online, a
		// checked subway radio with plans replays the radio change to load them, and any checked
		// option then only checks the endpoints. Otherwise a pending state supplies the endpoints
		// and lists; failing that, a first server request starts, with plans reloaded first if a
		// request already ran.
		if (offlineMode) {
			showPlanList();
		} else {
			if (currentPlans != null && subwayRadio.isChecked()) {
				onCheckedChanged(subwayRadio, true);
			}
			if ((currentPlans != null && subwayRadio.isChecked())
					|| nonstopRadio.isChecked() || shortWalkRadio.isChecked()
					|| fastestRadio.isChecked()) {
				checkEndpoints();
			} else if (pendingQuery != null) {
				startPoint = pendingQuery.getStart();
				endPoint = pendingQuery.getEnd();
				applyPendingResult(pendingQuery);
				checkEndpoints();
			}else {
				checkEndpoints();
				if (requestStarted){
					loadPlans();
				}
				requestFromServer();
			}
		}
	}

	private void checkEndpoints() {
		titleView.setText(R.string.title_bus_transfer);
		if (startPoint != null && endPoint != null) {
		} else {
			// Missing endpoints post message 2 and ask the user to enter them again.
			uiHandler.sendEmptyMessage(2);
			AppUtils.showToast(activity, "请重新输入起点或终点", Toast.LENGTH_LONG);
		}
	}

	private void requestFromServer() {
		if (!requestStarted) {
			requestStarted = true;
			// 正式开始请求数据
			showLoading(R.string.transfer_panel_toast_get_plans,
					R.string.toast_cancel_get_plans);
			Thread thread = new Thread(new PackageDataLoader(this));
			TaskExecutor.getInstance().execute(thread);
		}
	}

	public void setPendingQuery(TransferState pendingQuery) {
		this.pendingQuery = pendingQuery;
	}

	public void setEndpoints(OUTPoiObject startPoint, OUTPoiObject endPoint) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		// routeKey joins the two names with a dash, e.g. A and B give A-B, and keys every offline
		// lookup; both points must be non-null.
		routeKey=startPoint.getName()+"-"+endPoint.getName();
	}

	@Override
	public void onRequestError(Exception exception) {
		// An empty adapter replaces the old one so stale plans are not shown after a failed
		// request.
		planAdapter = new PlanListAdapter(this, activity,
				new ArrayList(),
				new ArrayList());
		planListView.setAdapter(planAdapter);
		showToast(activity, "====抱歉，没有获取到数据======", Toast.LENGTH_SHORT);
	}

	@Override
	public void onResult2(Object response) {
		// A ParseResult carries extra detail data: only the tagged one with entries replaces
		// detailList and posts message 3, and every ParseResult stops here. Any other response is
		// treated as a plan list.
		super.onResult2(response);
		if (response instanceof ParseResult) {
			ParseResult result = (ParseResult) response;
			String tag = result.getTag();
			if ("AdvertInfoMoreParseHandler".equals(tag)) {
				if (result.getList().size() != 0) {
					detailList = result.getList();
					uiHandler.sendEmptyMessage(3);
				}
			}
			return;
		}
		// The new list is cached in the slot for the current tab and checked radio, so switching
		// back later reuses it without a request.
		currentPlans = (ArrayList) response;
		// 存禁来自服务器的数据
		if (!walkMode) {
			if (subwayRadio.isChecked()) {
				subwayPlans = currentPlans;
			} else if (nonstopRadio.isChecked()) {
				nonstopPlans = currentPlans;
			} else if (shortWalkRadio.isChecked()) {
				shortWalkPlans = currentPlans;
			} else if (fastestRadio.isChecked()) {
				fastestPlans = currentPlans;
			}
		} else {
			if (subwayRadio.isChecked()) {
				subwayPlansAlt = currentPlans;
			} else if (nonstopRadio.isChecked()) {
				nonstopPlansAlt = currentPlans;
			} else if (shortWalkRadio.isChecked()) {
				shortWalkPlansAlt = currentPlans;
			} else if (fastestRadio.isChecked()) {
				fastestPlansAlt = currentPlans;
			}
		}
		// Endpoint coordinates are divided by 100000.0 to get degrees for the distance check.
		float distance = CommonUtils.getDistance(startPoint.getLon() / 100000.0,
				startPoint.getLat() / 100000.0, endPoint.getLon() / 100000.0,
				endPoint.getLat() / 100000.0);
		// Plans are loaded before the empty checks, so an empty or null list still reaches
		// loadPlans, which reports the null case itself.
		loadPlans();
		// An empty result closer than nearbyDistance opens the tip dialog suggesting a walk; an
		// empty result farther away only shows a failure toast.
		if (currentPlans != null && currentPlans.isEmpty()
				&& distance < nearbyDistance) {
			// 起终点距离小于1000米，无换乘结果
			String name = endPoint.getName();
			// A blank end name falls back to the generic word for the destination.
			if (name.equalsIgnoreCase("")) {
				name = "终点";
			}
			tipText.setText("您就在" + name + "附近,步行即可.");
			tipDialog.show();
		} else if (currentPlans != null && currentPlans.size() == 0) {
			showToast(activity, activity.getString(R.string.toast_get_plan_fail),
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onResult3(String result) {

	}

	/**
	 * Puts the fragment in offline mode when fromStorage is true and creates the store used for
	 * later offline lookups; loadOnStart then shows incomingPlans directly.
	 */
	public void restoreState(List incomingPlans, boolean fromStorage) {
		this.offlineMode = fromStorage;
		this.currentPlans = incomingPlans;
		offlineStore = new FavoriteRepository();
	}

	/**
	 * The day and the start time are both the current minute in yyyy-MM-dd HH:mm form. With both
	 * endpoints, it saves them as recent search points, starts the search with the current option
	 * settings and isDirty as the tab flag, and shows the loading prompt; the result returns
	 * through onResult2. If either endpoint is missing, it closes the screen instead.
	 */
	public void searchTransfer(boolean isDirty) {
		// 格式化当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String assignday = sdf.format(new Date());
		String starttime = sdf.format(new Date());
		if (startPoint != null && endPoint != null) {
			AppUtils.saveSearchPoint(activity, startPoint, true);
			AppUtils.saveSearchPoint(activity, endPoint, false);
			String area = "";
			BusDataStore.startPoiSearchTask(activity, httpTask, area, busType,
					transferOnly, assignday, starttime, startPoint, endPoint,
					isDirty, requestCallback);
			showLoading(R.string.transfer_panel_toast_get_plans,
					R.string.toast_cancel_get_plans);
		} else {
			dismissLoading();
			popBackStack();
			AppUtils.showToast(activity, "请重新输入起点或终点", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Levels outside 0 to the map's maximum are ignored, so pressing zoom out at level 0 asks for
	 * -1 and does nothing.
	 */
	@Override
	public void setZoomLevel(int zoomLevel) {
		if (mapView != null) {
			int max = mapView.getMaxZoomLevel();
			if (zoomLevel >= 0 && zoomLevel <= max) {
				mapView.getController().zoomTo(zoomLevel);
			}
		}
	}

	/**
	 * Called with the page the drag layer moved to; it redraws that plan's route and hides the
	 * previous arrow on the first page and the next arrow on the last, e.g. with three plans, page
	 * 2 hides only next.
	 */
	@Override
	public void onCount(int index) {
		drawRoute(buildRouteObject(index),0);
		if (currentPlans != null && !currentPlans.isEmpty()) {
			nextPlanView.setVisibility(View.VISIBLE);
			prevPlanView.setVisibility(View.VISIBLE);
			if (index == currentPlans.size() - 1) {
				nextPlanView.setVisibility(View.INVISIBLE);
			}
			if (index == 0) {
				prevPlanView.setVisibility(View.INVISIBLE);
			}
		}
		MapMobclickAgent.onEvent(activity, "TRANSER",
				"从换乘方案进入地图模式查看路线");
	}

	/**
	 * Runs for both the button losing the check and the one gaining it; detail data is cleared in
	 * both cases, but only the checked one acts. Each option sets the query type first, then loads
	 * its list for the current tab if cached. On a miss, offline mode looks up routeKey, busType
	 * and walkMode and searches the server only when nothing is stored, while online mode always
	 * searches.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		detailList.clear();
		needReload = true;
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_button_subway:
				busType = "subway";
				transferOnly = "false";
				MapMobclickAgent.onEvent(activity, "TRANSER",
						"换乘结果最少换乘点击");
				if (!walkMode) {
					if (subwayPlans != null) {
						currentPlans = subwayPlans;
						loadPlans();
						return;
					}
				} else {
					if (subwayPlansAlt != null) {
						currentPlans = subwayPlansAlt;
						loadPlans();
						return;
					}
				}
				break;
			case R.id.radio_button_nonstop:
				busType = "nonstop";

				transferOnly = "false";
				MapMobclickAgent.onEvent(activity, "TRANSER",
						"换乘结果最少步行点击");
				if (!walkMode) {
					if (nonstopPlans != null) {
						currentPlans = nonstopPlans;
						loadPlans();
						return;
					}
				} else {
					if (nonstopPlansAlt != null) {
						currentPlans = nonstopPlansAlt;
						loadPlans();
						return;
					}
				}
				break;
			case R.id.radio_button_short_walk:
				busType = "shortWalk";

				transferOnly = "false";
				MapMobclickAgent.onEvent(activity, "TRANSER",
						"换乘结果不坐地铁点击");
				if (!walkMode) {
					if (shortWalkPlans != null) {
						currentPlans = shortWalkPlans;
						loadPlans();
						return;
					}
				} else {
					if (shortWalkPlansAlt != null) {
						currentPlans = shortWalkPlansAlt;
						loadPlans();
						return;
					}
				}
				break;
			case R.id.radio_button_fastest:
				busType = "nonstop";
				transferOnly = "true";
				MapMobclickAgent.onEvent(activity, "TRANSER",
						"换乘结果最快到达点击");
				if (!walkMode) {
					if (fastestPlans != null) {
						currentPlans = fastestPlans;
						loadPlans();
						return;
					}
				} else {
					if (fastestPlansAlt != null) {
						currentPlans = fastestPlansAlt;
						loadPlans();
						return;
					}
				}
				break;
			default:
				break;
			}
			if (offlineMode) {
				// 从离线数据中获取
				OffLineTransferBean result = offlineStore.queryOfflineTransfer(
						routeKey, busType, walkMode);
				if (result == null) {
					searchTransfer(walkMode);
				} else {
					loadOfflinePlans(result);
				}
			} else {
				searchTransfer(walkMode);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unsubscribe:
			// Dismissing the walk tip also leaves this screen.
			tipDialog.dismiss();
			popBackStack();
			break;
		case R.id.ok: {
			tipDialog.dismiss();


			// The walk-route screen receives both endpoints under fixed keys.
			activity.setBackStackFlag(false);
			HashMap map = new HashMap<String, Object>();
			map.put("outPoiObjectStartPoint", startPoint);
			map.put("outPoiObjectEndPoint", endPoint);
			activity.showWalkRoute(map);
			break;
		}
		case R.id.zoom_out:
			if (mapView != null) {
				setZoomLevel(mapView.getZoomLevel() - 1);
			}
			break;
		case R.id.zoom_in:
			if (mapView != null) {
				setZoomLevel(mapView.getZoomLevel() + 1);
			}
			break;
		case R.id.back_button: {
			// In map mode, back returns to the list and clears the station list and all three
			// overlays; in list mode, it leaves the screen.
			if (isMapShown()) {
				restoreListView();
				if (mapView != null) {
					stationList=null;
					stationOverlay.clearItems();
					selectedOverlay.clearSelection();
					startOverlay.clearRoutes();
				}
			} else {
				popBackStack();
			}
			break;
		}
		case R.id.retweetButton: {
			// Map mode hides the list panels and rebuilds one drag-layer page per plan, labelled
			// A, B and so on by index.
			titleView.setText("换乘方案-地图模式");
			listPanel.setVisibility(View.GONE);
			retweetButton.setVisibility(View.GONE);
			transferPanel.setVisibility(View.GONE);
			mapPanel.setVisibility(View.VISIBLE);
			dragLayer.removeAllViews();
			if (mapView == null) {
				mapControls.setVisibility(View.INVISIBLE);
			} else {
				if (currentPlans != null && !currentPlans.isEmpty()) {
					int limit = currentPlans.size();
					OUTTransferPlan plan = null;
					TextView planTextView = null;
					StringBuffer buffer = null;// 线路组合
					List<OUTTransferPlan.LineDetail> lineDetailList = null;// 线路详情
					OUTTransferPlan.LineDetail lineDetail = null;
					List<OUTTransferPlan.LineDetail.MergeLine> mergeLineList = null;
					MergeLine mergeLine = null;
					for (int i = 0; i < limit; i++) {
						plan = (OUTTransferPlan) currentPlans.get(i);
						planTextView = new TextView(activity);
						buffer = new StringBuffer();
						// 获取线路详情类型
						lineDetailList = plan.getLinedetails();
						for (int k = 0; k < lineDetailList.size(); k++) {
							StringBuilder builder = new StringBuilder();
							lineDetail = lineDetailList
									.get(k);
							if (lineDetail.getListMergeLines() != null) {
								// 获取合并时的线路信息
								mergeLineList = lineDetail.getListMergeLines();// 多线路信息
								for (int l = 0; l < mergeLineList.size(); l++) {
									// 遍历线路信息属性
									mergeLine = mergeLineList.get(l);
									if (builder.length() == 0) {
										// 首条线路
										builder.append("或")
												.append(mergeLine.getShortName());// 获取线路简称
									} else {
										builder.append(",").append(
												mergeLine.getShortName());// 获取线路简称
									}
								}
							}
							StringBuilder builder1 = new StringBuilder(lineDetail
										.getShorname());// 线路简称及其合并线路的组合形式
							if (builder.length() > 0) {
								builder1.append("(");
								builder1.append(builder.toString());
								builder1.append(")");
							}
							if (buffer.length() == 0) {
								// 第一个组合线路
								buffer.append(builder1);
							} else {
								// 多条组合线路
								buffer.append("-").append(builder1);
							}
						}
						String detailStr = buffer.toString();
						planTextView.setText(planLabels[i] + "方案:"
								+ detailStr);
						planTextView.setClickable(true);
						planTextView.setTextSize(20);
						planTextView.setGravity(Gravity.LEFT
								| Gravity.CENTER_VERTICAL);
						planTextView.setMaxLines(2);
						planTextView.setEllipsize(TextUtils.TruncateAt.END);
						planTextView.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
						dragLayer.addView(planTextView);
					}
					// The map starts on the first plan, so only the next arrow can show, and only
					// when there is more than one plan.
					RouteObject routeObject = buildRouteObject(0);
					drawRoute(routeObject,0);
					dragLayer.setCurrentScreen(0);
					if (limit == 1) {
						prevPlanView.setVisibility(View.INVISIBLE);
						nextPlanView.setVisibility(View.INVISIBLE);
					} else {
						prevPlanView.setVisibility(View.INVISIBLE);
						nextPlanView.setVisibility(View.VISIBLE);
					}
					MapMobclickAgent.onEvent(activity, "TRANSER",
							"从换乘方案进入地图模式");
				} else {
					// With no plans, a single placeholder page is shown and both arrows are
					// hidden.
					prevPlanView.setVisibility(View.INVISIBLE);
					nextPlanView.setVisibility(View.INVISIBLE);
					TextView planTextView = new TextView(activity);
					planTextView.setText("暂无路线数据");
					planTextView.setClickable(true);
					planTextView.setTextSize(20);
					planTextView.setGravity(Gravity.CENTER);
					planTextView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					dragLayer.addView(planTextView);
				}
			}
			break;
		}
		case R.id.prev_plan:
			// Arrow clicks move the drag layer, which then reports the new page to onCount.
			dragLayer.snapToPrevious();
			break;
		case R.id.next_plan:
			dragLayer.snapToNext();
			break;
		case R.id.switch_to_first_tab:
			// walkMode changes before the lookup, so the offline query and the list choice use the
			// new tab; the first tab uses the four main lists and the second the alternate ones.
			walkMode = false;
			secondTabText.startAnimation(slideLeftAnimation);
			if (offlineMode) {
				OffLineTransferBean result = offlineStore.queryOfflineTransfer(
						routeKey, busType, walkMode);
				if (result == null) {
					selectPlansByOption(subwayPlans, nonstopPlans,
							shortWalkPlans, fastestPlans);
				} else {
					loadOfflinePlans(result);
				}
			} else {
				selectPlansByOption(subwayPlans, nonstopPlans, shortWalkPlans,
						fastestPlans);
			}
			break;

		case R.id.switch_to_second_tab:
			walkMode = true;
			firstTabText.startAnimation(slideRightAnimation);
			if (offlineMode) {
				OffLineTransferBean result = offlineStore.queryOfflineTransfer(
						routeKey, busType, walkMode);
				if (result == null) {
					selectPlansByOption(subwayPlansAlt, nonstopPlansAlt,
							shortWalkPlansAlt, fastestPlansAlt);
				} else {
					loadOfflinePlans(result);
				}
			} else {
				selectPlansByOption(subwayPlansAlt, nonstopPlansAlt,
						shortWalkPlansAlt, fastestPlansAlt);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base view is created first, then this screen's layout is added into it, and only
		// then are the title buttons and child views bound.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.fragment_transfer_plan_list);
		setupMapModeButton();
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Endpoint names are committed synchronously so applyCachedResult can match them next
		// time, and the plan state is saved on TaskExecutor. Overlays are removed before the base
		// class tears the view down.
		if (startPoint != null && endPoint != null) {
			SharedPreferences storage = PreferenceManager
					.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = storage.edit();
			editor.putString(lastStartNameKey, startPoint.getName());
			editor.putString(lastEndNameKey, endPoint.getName());
			editor.commit();
			Thread runnable = new Thread(new PlanStateSaver(this));
			TaskExecutor.getInstance().execute(runnable);
		}
		releaseOverlays();
		super.onDestroyView();
	}

	@Override
	public void onMapZoomChanged(int level) {
		if (mapView != null) {
			// At the maximum, only zoom in is disabled, and at 0 only zoom out; any level in
			// between enables both.
			if (level == mapView.getMaxZoomLevel()) {
				zoomInButton.setEnabled(false);
			} else if (level == 0) {
				zoomOutButton.setEnabled(false);
			} else {
				zoomOutButton.setEnabled(true);
				zoomInButton.setEnabled(true);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// isAdded keeps loading from running when the fragment is not attached to an activity.
		if (isAdded()) {
			loadOnStart();
		}
	}

	public void requestStationNames() {
		// Marks details as requested. Then it either posts message 3 at once, when there are no
		// plans or details already exist, or collects the last station of each plan's last ride
		// into a set, so repeated names are sent once.
		needReload = false;
		if (currentPlans == null || detailList.size() != 0
				|| currentPlans.size() == 0) {
			uiHandler.sendEmptyMessage(3);
			return;
		}
		if (currentPlans.size() > 0) {
			// 收集各方案最后一段的终点站名称
			Set<String> compare = new HashSet<String>();
			int limit = currentPlans.size();
			OUTTransferPlan plan = null;
			List<Coordinate> coordinates = null;
			Coordinate coordinate = null;
			List<List<Coordinate>> stationList = null;
			for (int k = 0; k < limit; k++) {
				plan = (OUTTransferPlan) currentPlans.get(k);
				stationList = plan.getStations();
				coordinates = stationList.get(stationList.size() - 1);
				coordinate = coordinates.get(coordinates.size() - 1);
				compare.add(coordinate.getName());
			}
			StringBuffer buffer = new StringBuffer();
			// The names are joined with commas and the trailing comma removed, e.g. X, Y, X gives
			// X,Y in the set's iteration order; the set is never empty here because the list holds
			// at least one plan.
			for (String str : compare) {
				buffer.append(str);
				buffer.append(",");
			}
			buffer.deleteCharAt(buffer.length() - 1);
			requestTransferPlans(buffer.toString());
			return;
		}
	}

	/** Shows the endpoints over the plans. */
	void updateSummary() {
		startNameText.setText(startPoint.getName());
		endNameText.setText(endPoint.getName());
	}

	/** Without endpoints or plans, the summary line says so. */
	void showEmptyMessage() {
		summaryText.setVisibility(View.VISIBLE);
		summaryText.setText(R.string.older_p1_no_plan);
	}

	public void showPlanList() {
		// Builds a fresh adapter from currentPlans and detailList on each call.
		planAdapter = new PlanListAdapter(this, activity, currentPlans,
				detailList);
		planListView.setAdapter(planAdapter);
	}

	/**
	 * 开始加载方案
	 */
	public void loadPlans() {
		// With plans, message 1 is posted, the animation time is picked by count (six plans give
		// 1200 and three give 700), and DelayedClearRunnable is queued. A null list dismisses
		// loading, posts message 2 and shows a failure toast.
		if (currentPlans != null) {
			uiHandler.sendEmptyMessage(1);
			if (currentPlans.size() >= 5) {
				animDuration = 1200;
			} else {
				animDuration = 700;
			}
			TaskExecutor.getInstance().execute(new DelayedClearRunnable(this));
		} else {
			dismissLoading();
			uiHandler.sendEmptyMessage(2);
			AppUtils.showToast(activity, "数据请求失败", Toast.LENGTH_LONG);
		}
	}

	public void restoreListView() {
		// updateTabs(false) also sets walkMode back to the first tab without reloading the plan
		// list.
		updateTabs(false);
		titleView.setText(R.string.title_bus_transfer);
		listPanel.setVisibility(View.VISIBLE);
		transferPanel.setVisibility(View.VISIBLE);
		mapPanel.setVisibility(View.GONE);
		retweetButton.setVisibility(View.VISIBLE);
	}

	public boolean isMapShown() {
		// isShown is true only when the panel and all its ancestors are visible.
		return mapPanel.isShown();
	}

	public void releaseOverlays() {
		// Without a map, no overlays were added, so nothing is removed.
		if (mapView != null) {
			stationList=null;
			stationOverlay.clearItems();
			selectedOverlay.clearSelection();
			startOverlay.clearRoutes();
			mapView.getOverlays().remove(stationOverlay);
			mapView.getOverlays().remove(selectedOverlay);
			mapView.getOverlays().remove(startOverlay);
		}
	}
}
