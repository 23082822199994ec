/*
 * Shows one public-transport transfer plan as a list of step rows (start, walks, rides, end), with
 * a map button, a favorite toggle, arrival reminders, a correction report, sharing, an advert
 * footer and a compass arrow. onCreate checks for an orientation sensor, and onCreateView binds
 * the views and reads the plan and its endpoints from the arguments. The first onStart after that
 * builds the rows and the favorite key. onResume and onPause register and unregister the sensor
 * listener, and onPause also writes any pending favorite change. Asynchronous results come back
 * through onResult2, which chooses the advert footer, the route detail screen or the line list by
 * the result's type.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteObject.SegInfo;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.dialog.PrgShareProgressDialog;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.fragments.transfer.favorite.FavoriteTransferManager;
import com.ellaza.rainbowbus.jsonobject.AdvertInfo;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.CorrectionItem;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 换乘结果
 */
public class TransferPlanFragment extends BaseFragment implements
		SensorEventListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Footer row inflated in bindViews and added below the step rows in loadContent; showAdvert
	 * fills it once an advert arrives.
	 */
	private View advertView;

	private OUTTransferPlan plan;
	private PlanBriefAdapter briefAdapter;
	private String lineSummary;
	/**
	 * Set in readArguments and cleared by the first onStart, so the rows, footer and favorite
	 * state are built once per view creation and not on every restart.
	 */
	private boolean needsLoad;
	ImageView compassImage;
	private Button collectButton;
	private Button remindButton;
	private Button correctButton;
	private Button shareButton2;
	private ListView resultList;

	/**
	 * Step rows in list order, so a list position indexes straight into this list; null when the
	 * start or end point was missing.
	 */
	private ArrayList briefs;
	/**
	 * Favorite state as shown on the button; the stored favorite only changes in onPause.
	 */
	private boolean collected;
	private FavoriteTransferManager favoriteStore;
	/**
	 * Marks that the user pressed the favorite button since the last pause, so onPause knows it
	 * has to write the state of collected.
	 */
	private boolean collectChanged;

	private SensorManager sensorManager;
	/**
	 * Bearing from the last known location to the destination, worked out once in loadContent and
	 * used as the zero point of the compass arrow.
	 */
	private float initialAzimuth;
	private float currentRotation;
	/**
	 * Angle the previous compass animation ended at, so the next animation starts from where the
	 * arrow already is.
	 */
	private float lastRotation;
	/** 是否有方向传感器 */
	boolean hasCompass;

	/**
	 * Messages posted here are handled by PlanMessageCallback: message 1 after a successful
	 * advert, message 0 shortly after loading.
	 */
	private Handler handler = new Handler(new PlanMessageCallback(this));
	private OUTPoiObject startPoi;
	private OUTPoiObject endPoi;
	/**
	 * The "map" argument bundle; it holds the plan under "mOUTTransferPlan" and the endpoints
	 * under "startPoint" and "endPoint".
	 */
	private HashMap arguments;

	private AdvertInfo advert;

	@Override
	public void onResult2(Object data) {
		if (data instanceof AdvertInfo) {
			advert = (AdvertInfo) data;
			if ("success".equals(advert.getResultStatus())) {
				handler.sendEmptyMessage(1);

			}
		} else if (data instanceof OUTRoute) {
			OUTRoute oUTRoute = (OUTRoute) data;
			HashMap map = new HashMap();
			map.put("mOUTRoute", oUTRoute);
			activity.showRouteDetail(map);

		} else {
			List list = (List) data;
			if (list.size() == 0) {
				showToast(getActivity(), "没有找到信息....", Toast.LENGTH_LONG);
			} else {
				activity.showLineList(list);
			}
		}
	}

	// 显示广告
	public void showAdvert() {
		// Needs advert to be set and advertView inflated. When the logo id is empty or fails
		// AppUtils.isValid, a bundled icon is used instead of loading the image by id, and only
		// then is the footer made visible.
		RelativeLayout layout = (RelativeLayout) advertView
				.findViewById(R.id.advertBg);
		TextView shopName = (TextView) advertView
				.findViewById(R.id.shopName);
		TextView shopDate = (TextView) advertView
				.findViewById(R.id.shopDate);
		ImageView shopIcon = (ImageView) advertView
				.findViewById(R.id.shopIcon);
		shopName.setText(advert.getShopName());
		shopDate.setText("有效期:" + advert.getStartTime() + "至"
				+ advert.getEndTime());
		String url = "http://ads.transit.example/busapp/bus_adv/viewAdv.htm?id="
				+ advert.getLogo();

		if (AppUtils.isEmpty(advert.getLogo())
				|| !AppUtils.isValid(advert.getLogo())) {
			shopIcon.setImageResource(R.drawable.advert_icon3);
		} else {
			activity.imageLoader.loadImage(url, shopIcon);
		}
		layout.setVisibility(View.VISIBLE);

	}

	/**
	 * Builds the map overlay for the whole plan and opens it. index is the step row the user
	 * chose, and it only affects where the map is centred and the value passed through setTime.
	 */
	private void showSegmentMap(int index, OUTTransferPlan plan,
			ArrayList briefs) {
		ArrayList<OUTTransferPlan.LineDetail> lineDetails = plan
				.getLinedetails();// 分段简要信息
		List<ArrayList<Coordinate>> bOUTRouteedgs = plan.getRoutelatlons();// 换乘线路坐标
		List<OUTTransferPlan.WalkRoute> walkRoutes = plan.getWalkroutes();// 步行线路

		List<RouteObject.SegInfo> segInfos = new ArrayList<RouteObject.SegInfo>();
		// Each ride leg s adds two segments: the walk to its boarding stop (tag 1, from
		// walkRoutes[s]) and the ride itself (tag 0, from routelatlons[s]). This needs walkRoutes
		// and routelatlons to have at least as many entries as lineDetails.
		for (int s = 0; s < lineDetails.size(); s++) {

			String weststr = walkRoutes.get(s).getDistance();

			// An empty walk distance still produces a segment, and its label reads as 0 metres.
			if (weststr.equals("")) {
				weststr = "0";
			}

			SegInfo westsegInfo = new SegInfo(1, "");// 标签1是步行段
			List<Coordinate> wps = walkRoutes.get(s).getPois();// 步行线路
			ArrayList<Point> wPts = new ArrayList<Point>();
			for (int k = 0; k < wps.size(); k++) {
				double lon = wps.get(k).getLng();
				double lat = wps.get(k).getLat();
				// Degrees are scaled by 100000 and truncated to int, so longitude 116.397128
				// becomes 11639712.
				Point pt = new Point((int) (lon * 100000),
						(int) (lat * 100000));
				wPts.add(pt);
				if (k == 0) {
					// Only the first point of each path becomes the tappable active point that
					// carries the label.
					westsegInfo.setActPoint(pt);// 活动点
					westsegInfo.setInfo("步行" + weststr + "米到"
							+ plan.getStations().get(s).get(0).getName());// 活动点信息
				}
			}
			westsegInfo.setPath(wPts);
			segInfos.add(westsegInfo);

			// 换乘线路坐标
			SegInfo seginfo = new SegInfo(0, "");// 标签0是各段
			List<Coordinate> bps = (List<Coordinate>) bOUTRouteedgs.get(s);
			ArrayList<Point> bPts = new ArrayList<Point>();
			for (int j = 0; j < bps.size(); j++) {
				double lon = bps.get(j).getLng();
				double lat = bps.get(j).getLat();

				Point pt = new Point((int) (lon * 100000),
						(int) (lat * 100000));
				bPts.add(pt);
				if (j == 0) {
					List<Coordinate> dps = plan.getStations().get(s);
					seginfo.setActPoint(pt);// 活动点
					// The ride label names the leg's last stop, which is where the rider gets off.
					seginfo.setInfo("乘坐"+lineDetails.get(s).getShorname() + "在" + dps.get(dps.size()-1).getName() + "站下车");// 活动点信息

				}
			}
			seginfo.setPath(bPts);
			segInfos.add(seginfo);
		}

		// The last walk route is the final walk to the destination, and it is added only when its
		// distance is not empty. For example, 2 legs and 3 walk routes give walk, ride, walk, ride
		// and the final walk, then the finish point below, which makes 6 segments.
		String eaststr = walkRoutes.get(walkRoutes.size() - 1).getDistance();

		if (!eaststr.equals("")) {
			ArrayList<Point> ePts = new ArrayList<Point>();
			SegInfo eastsegInfo = new SegInfo(1, "");
			List<Coordinate> eps = walkRoutes.get(walkRoutes.size() - 1)
					.getPois();// 步行线路

			for (int i = 0; i < eps.size(); i++) {
				double lon = eps.get(i).getLng();
				double lat = eps.get(i).getLat();
				Point pt = new Point((int) (lon * 100000),
						(int) (lat * 100000));
				ePts.add(pt);
				if (i == 0) {
					eastsegInfo.setActPoint(pt);// 活动点
					eastsegInfo.setInfo("步行" + eaststr + "米到" + "目的地");// 活动点
				}
			}
			eastsegInfo.setPath(ePts);
			segInfos.add(eastsegInfo);
		}

		//向路线列表中增加一个尾点
		SegInfo finishPoiInfo = new SegInfo(1, "");
		// endPoi coordinates are already in the 100000-scaled int form, so they go into the Point
		// without conversion.
		finishPoiInfo.setActPoint(new Point(endPoi.getLon(),
				endPoi.getLat()));
		finishPoiInfo.setInfo(endPoi.getName());
		segInfos.add(finishPoiInfo);

		RouteObject object = new RouteObject();

		TransferPlanBrief currentBrief = (TransferPlanBrief) briefs.get(index);
		// A walk row other than the first is centred on where that walk starts; every other choice
		// is centred on the plan's route centre.
		if (currentBrief.getType() == TransferPlanBrief.TYPE_WALK
				&& index != 0) {
			Coordinate start = currentBrief.getCoordinate();
			object.setMLat((int) (start.getLat() * 100000));
			object.setMLon((int) (start.getLng() * 100000));

		} else {
			object.setMLat((int) (plan.getRoutecenter().getLat() * 100000));
			object.setMLon((int) (plan.getRoutecenter().getLng() * 100000));
		}

		// One zoom step wider than the plan suggests.
		object.setMZoomLevel(plan.getRoutezoom() - 1);

		object.setSegInfos(segInfos);
		object.setTime(index);
		// Location following is turned off before the map opens, so the map stays on the chosen
		// centre.
		activity.setFollowLocation(false);

		HashMap map = new HashMap();
		map.put("routeObject", object);
		activity.showRouteMap(map);
	}

	/**
	 * 换乘途中到站提醒
	 * 
	 * @param mPlan
	 */
	private void showStationReminder(final OUTTransferPlan mPlan) {
		// Builds one label per ride leg from that leg's alighting stop and line short name, in the
		// form "stop(line)", in leg order.
		String[] items = new String[mPlan.getLinedetails().size()];
		for (int i = 0; i < mPlan.getLinedetails().size(); i++) {
			List<Coordinate> singleLinedetails = mPlan.getStations().get(i);
			int size = singleLinedetails.size() - 1;
			items[i] = singleLinedetails.get(size).getName() + "("
					+ mPlan.getLinedetails().get(i).getShorname() + ")";
		}

		final CustomDialog mDialog = CustomDialog.create(activity,
				R.layout.dialog_alarm, true);
		LinearLayout root = (LinearLayout) mDialog.getContentView()
				.findViewById(R.id.ll_alarm_root);
		Button title = new Button(activity);
		// Fixed width of 280 px for the title and for every station button.
		LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(280, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsTitle.gravity = Gravity.CENTER_HORIZONTAL;
		root.setBackgroundResource(R.drawable.dialog_win2);
		title.setTextSize(18);
		title.setTextAppearance(activity, R.style.dialog_darkblue);
		title.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		title.setText("请选择到站提醒的站点");
		root.addView(title, paramsTitle);
		for (int i = 0; i < items.length; i++) {
			Button stationText = new Button(activity);
			LinearLayout.LayoutParams paramsStation = new LinearLayout.LayoutParams(280, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The first station button gets a larger top margin (20) to separate it from the
			// title; the rest use 13.
			if (i == 0)
				paramsStation.setMargins(20, 20, 20, 0);
			else
				paramsStation.setMargins(20, 13, 20, 0);
			stationText.setLayoutParams(paramsStation);
			stationText.setText(items[i]);
			stationText.setBackgroundResource(R.drawable.dialog_win3);
			root.addView(stationText, paramsStation);
			// The tag is the leg index, so the shared click listener can tell which leg's stop was
			// picked.
			stationText.setTag(i);
			stationText.setOnClickListener(new AddStationClickListener(TransferPlanFragment.this, mPlan, mDialog));
		}
		mDialog.show();
	}

	/**
	 * Produces the rows in list order: start, then for each leg an optional walk row and a ride
	 * row, then an optional final walk, then the end. Returns null without building anything if
	 * either endpoint is missing.
	 */
	private ArrayList buildTransferBriefs(OUTTransferPlan plan) {
		if (startPoi == null || endPoi == null) {
			return null;
		}
		final ArrayList briefs = new ArrayList();

		// 起点
		TransferPlanBrief startBrief = new TransferPlanBrief();
		startBrief.setType(TransferPlanBrief.TYPE_NULL);
		startBrief.setDescription(startPoi.getName());
		briefs.add(startBrief);

		// 步行：起点->线点
		for (int i = 0; i < plan.getLinedetails().size(); i++) {
			String weststr = plan.getWalkroutes().get(i).getDistance();

			// Walks with an empty or "0.0" distance get no row, so row positions do not line up
			// one-to-one with legs.
			if (!weststr.equals("") && !weststr.equals("0.0")) {
				TransferPlanBrief walkBrief = new TransferPlanBrief();
				walkBrief.setType(TransferPlanBrief.TYPE_WALK);
				walkBrief.setDescription("步行"
						+ weststr
						+ "米到"
						+ AppUtils.highlight(plan.getStations()
						.get(i).get(0).getName(),
								"#45c6ff"));
				walkBrief.setCoordinate(plan.getWalkroutes()
						.get(i).getPois().get(0));
				briefs.add(walkBrief);
			}

			TransferPlanBrief briefItemModel = new TransferPlanBrief();
			int code = TransferPlanBrief.TYPE_NULL;
			String shorname = plan.getLinedetails().get(i).getShorname();
			String type = plan.getLinedetails().get(i).getType();
			// Only the transport types "地铁" and "公交" get a subway or bus row type; any other type
			// keeps TYPE_NULL, and onItemClick ignores such rows.
			if (type.equals("地铁")) {
				code = TransferPlanBrief.TYPE_SUBWAY;
			} else if (type.equals("公交")) {
				code = TransferPlanBrief.TYPE_BUS;
			}
			String shorname2 = AppUtils.highlight(shorname,
					"#fea20f");

			briefItemModel.setType(code);
			String entrance = "";
			ArrayList<String> passStation = new ArrayList<String>();
			// The first entry is the leg's own line, followed by each alternative line's name.
			// onItemClick requests a single line directly and offers a chooser when there are
			// more.
			passStation.add(plan.getLines().get(i).toString());

			briefItemModel.setCommandName(plan.getLinedetails().get(i)
					.getShorname());
			if (plan.getLinedetails().get(i).getExit() != null) {
				entrance = plan.getLinedetails().get(i).getExit().getName();

				if (!entrance.equals("")) {
					entrance = "从 " + AppUtils.highlight(
							entrance + "口", "#45c6ff")
							+ "出";
				}

			}

			OUTTransferPlan.LineDetail lineDetail = plan
					.getLinedetails().get(i);
			StringBuilder sb = new StringBuilder();
			if (lineDetail.getListMergeLines() != null) {
				for (Iterator<OUTTransferPlan.LineDetail.MergeLine> it = lineDetail
						.getListMergeLines().iterator(); it.hasNext();) {
					OUTTransferPlan.LineDetail.MergeLine line = it.next();
					// Alternatives are joined as "或A,B" and wrapped in parentheses after the main
					// short name, so with alternatives A and B the text is highlighted as
					// "main(或A,B)".
					if (sb.length() == 0) {
						sb.append("或").append(line.getShortName());
					} else {
						sb.append(",").append(line.getShortName());
					}
					passStation.add(line.getLineName());
				}
			}
			shorname2 = sb.length() > 0 ? AppUtils.highlight(shorname2 + "("
					+ sb.toString() + ")", "#fea20f") : shorname2;
			String allStationStr = 
					"乘坐"
							+ (shorname2)
							+ " 经过"
							+ (AppUtils.highlight(
									((plan.getStations().get(i)
											.size() - 1)) + "",
									"#61C201"))
							+ "站 在"
							+ (AppUtils.highlight(plan
									.getStations()
									.get(i)
									.get(plan.getStations().get(i).size() - 1)
									.getName(), "#45c6ff"))
							+ " 站下车" + " " + entrance;

			briefItemModel.setStationName(plan
					.getStations().get(i)
					.get(plan.getStations().get(i).size() - 1)
					.getName());
			briefItemModel.setDescription(allStationStr);
			briefItemModel.setMergeLines(passStation);

			// The ride row's coordinate is the alighting stop, which is the last station of the
			// leg.
			double lat = plan.getStations().get(i)
					.get(plan.getStations().get(i).size() - 1).getLat();
			double lng = plan.getStations().get(i)
					.get(plan.getStations().get(i).size() - 1).getLng();

			Coordinate result = new Coordinate();
			result.setLat(lat);
			result.setLng(lng);
			briefItemModel.setCoordinate(result);

			briefs.add(briefItemModel);
		}

		int s = plan.getWalkroutes().size() - 1;
		Coordinate result2 = null;
		// 换乘最后一段步行
		TransferPlanBrief walkBrief = new TransferPlanBrief();
		walkBrief.setType(TransferPlanBrief.TYPE_WALK);
		String weststr = plan.getWalkroutes().get(s).getDistance();
		// The final walk row is added under the same rule as the leg walks, and its coordinate is
		// the first point of the last walk route.
		if (!weststr.equals("") && !weststr.equals("0.0")) {

			if (weststr.equals("")) {
				weststr = "0";
				result2 = new Coordinate();
				result2.setLat(endPoi.getLat() / 100000.0);
				result2.setLng(endPoi.getLon() / 100000.0);
				walkBrief.setCoordinate(result2);
			} else {
				walkBrief.setCoordinate(plan.getWalkroutes().get(s)
						.getPois().get(0));
			}

			walkBrief.setDescription("步行" + weststr + "米到终点");
			briefs.add(walkBrief);
		}

		// 终点
		TransferPlanBrief endBrief = new TransferPlanBrief();
		endBrief.setType(TransferPlanBrief.TYPE_NULL);
		endBrief.setDescription(endPoi.getName());
		briefs.add(endBrief);

		return briefs;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		// The order matters: the layout must be added before the title bar and the views are
		// looked up, and readArguments runs after bindViews.
		addLayout(rootView, R.layout.plan_result);
		setupTitleBar();
		bindViews(rootView);
		readArguments();
		return rootView;
	}

	private void bindViews(View rootView) {
		advertView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_advert, null);
		collectButton = (Button) rootView.findViewById(R.id.collectButton);
		remindButton = (Button) rootView.findViewById(R.id.remindButton);
		correctButton = (Button) rootView.findViewById(R.id.correctButton);
		shareButton2 = (Button) rootView.findViewById(R.id.shareButton2);
		resultList = (ListView) rootView.findViewById(R.id.resultList);

		collectButton.setOnClickListener(this);
		remindButton.setOnClickListener(this);
		correctButton.setOnClickListener(this);
		shareButton2.setOnClickListener(this);

		resultList.setOnItemClickListener(this);
	}

	private void readArguments() {
		needsLoad = true;
		favoriteStore = new FavoriteTransferManager();
		// getArguments() must hold a HashMap under "map"; the plan and both endpoints are read
		// from it here and are needed by every later step.
		arguments = (HashMap) getArguments().get("map");
		plan = (OUTTransferPlan) arguments.get("mOUTTransferPlan");
		startPoi = (OUTPoiObject) arguments.get("startPoint");
		endPoi = (OUTPoiObject) arguments.get("endPoint");
	}

	private void setupTitleBar() {
		// The shared title-bar button is reused as the "地图" (map) button, and onClick sends it to
		// the whole-plan map.
		retweetButton.setVisibility(View.VISIBLE);
		retweetButton.setText("地图");
		retweetButton.setOnClickListener(this);
		titleView.setText(R.string.brief_description_transfer);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (needsLoad) {
			loadContent();
			needsLoad = false;
		}
	}

	private void loadContent() {
		// lineSummary is built before refreshCollectState because it forms part of the key used to
		// look up the favorite.
		lineSummary = buildLineSummary();
		briefs = buildTransferBriefs(plan);
		briefAdapter = new PlanBriefAdapter(this, briefs);
		// The footer is added before the adapter is set, which older Android ListView versions
		// require.
		resultList.addFooterView(advertView);
		resultList.setAdapter(briefAdapter);
		initialAzimuth = computeInitialAzimuth();
		// Both angles start at the same bearing, so the first compass animation begins from the
		// destination direction and not from zero.
		lastRotation = computeInitialAzimuth();
		collectChanged = false;
		collected = refreshCollectState();
		// Message 0 is handled by the handler callback half a second after the list is shown.
		handler.sendEmptyMessageDelayed(0, 500);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked once per fragment instance; onResume and onPause use the flag to pair sensor
		// registration with unregistration.
		hasCompass = hasCompassSensor();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.collectButton :
				// Only the icon and the flags change here. Pressing twice leaves collectChanged
				// true with collected back where it started, so onPause rewrites the state the
				// favorite already had.
				collectChanged = true;
				if (collected) {
					collectButton.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.collect_selector, 0, 0);
					collected = false;
				} else {
					collectButton.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.collected_selector, 0, 0);
					collected = true;
				}
				MapMobclickAgent.onEvent(activity,
						"TRANSER", "换乘收藏点击");
				break;
			case R.id.remindButton :
				showStationReminder(plan);
				MapMobclickAgent.onEvent(activity,
						"TRANSER", "换乘界面闹钟点击");
				break;
			case R.id.correctButton :
				CorrectionItem correctionItem = new CorrectionItem();
				String cityName = plan.getCityName();
				correctionItem
						.setCity(AppUtils.isEmpty(cityName) ? AppUtils.getCityName(activity) : cityName);
				correctionItem.setOrigin(startPoi.getName());
				correctionItem.setFinish(endPoi.getName());
				correctionItem.setLine(plan.getLines().toString());
				correctionItem.setType("1");
				activity.submitCorrection(correctionItem);
				break;
			case R.id.shareButton2 :
				new PrgShareProgressDialog().showShareProgressDialog(activity,
						plan.getDetails(), TransferPlanFragment.class);
				break;
			case R.id.retweetButton :
				// Opens the map for the whole plan: index 0 always centres on the route centre.
				showSegmentMap(0, plan, briefs);

				MapMobclickAgent.onEvent(activity,
						"TRANSER", "换科结果详情地图点击");

				break;

			default :
				break;
		}
	}

	final void shareRoute() {
		// Uses the last station of the last leg, which is the final alighting stop, as the place
		// for the advert request in the current city.
		List<List<Coordinate>> stationsList = plan.getStations();
		List<Coordinate> stations = stationsList
				.get(stationsList.size() - 1);
		String place = stations.get(stations.size() - 1).getName();

		String cityCode = AppUtils.getCityName(activity);
		BusDataStore.requestAdvByLine(activity, requestHelper, requestCallback,
				cityCode, null, place);
	}

	/**
	 * Joins each leg's short name, adding its alternatives in parentheses, with "-" between legs.
	 * For example, legs "1路" (alternatives 2路 and 3路) and "地铁1号线" give "1路(或2路,3路)-地铁1号线"; this
	 * string is part of the favorite key.
	 */
	private String buildLineSummary() {
		StringBuffer sb = new StringBuffer();
		for (OUTTransferPlan.LineDetail lineDetail : plan
				.getLinedetails()) {
			StringBuilder inner = new StringBuilder();
			if (lineDetail.getListMergeLines() != null) {
				for (Iterator<OUTTransferPlan.LineDetail.MergeLine> it = lineDetail
						.getListMergeLines().iterator(); it.hasNext();) {
					OUTTransferPlan.LineDetail.MergeLine line = it.next();
					if (inner.length() == 0) {
						inner.append("或").append(line.getShortName());
					} else {
						inner.append(",").append(line.getShortName());
					}
				}
			}
			StringBuilder sb2 = new StringBuilder(lineDetail.getShorname());
			if (inner.length() > 0) {
				sb2.append("(").append(inner.toString()).append(")");
			}
			if (sb.length() == 0) {
				sb.append(sb2);
			} else {
				sb.append("-").append(sb2);
			}

		}

		return sb.toString();
	}

	private boolean refreshCollectState() {
		// Sets the button icon to match the stored state and returns that state, so the UI and
		// collected start out in agreement.
		if (favoriteStore.isFavorite(startPoi, endPoi, plan, lineSummary)) {
			collectButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.collected_selector, 0, 0);
			return true;
		} else {
			collectButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.collect_selector, 0, 0);
			return false;
		}
	}

	private float computeInitialAzimuth() {
		// Returns 0 when there is no last location. Otherwise the location is rounded to the same
		// 100000-scaled ints as endPoi before AppUtils.calculateAngle computes the bearing.
		float result = 0;
		Location location = activity.getLastLocation();
		if (location != null) {
			int lon = (int) Math.round(location.getLongitude() * 100000);
			int lat = (int) Math.round(location.getLatitude() * 100000);
			result = AppUtils.calculateAngle(lon, lat, endPoi.getLon(),
					endPoi.getLat());
		}
		return result;
	}

	// 指南针
	private boolean hasCompassSensor() {
		SensorManager sm = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ORIENTATION);
		for (Sensor sensor : sensors) {
			if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION :
				// Does nothing until compassImage has been assigned.
				if (compassImage != null) {
					float azimuth = event.values[0];
					// The arrow is turned by the bearing minus the device heading. With a bearing
					// of 90 and a heading of 30, it turns to 60 degrees, so it keeps pointing at
					// the destination as the device turns.
					currentRotation = initialAzimuth - azimuth;
					RotateAnimation ra = new RotateAnimation(
							TransferPlanFragment.this.lastRotation,
							currentRotation, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					ra.setDuration(800);
					// fillAfter keeps the arrow at the end angle once the 800 ms animation
					// finishes, which is also the angle the next animation starts from.
					ra.setFillAfter(true);
					compassImage.startAnimation(ra);
					TransferPlanFragment.this.lastRotation = currentRotation;
				}
				break;
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (hasCompass) {
			// Unregisters only when onResume registered, since both depend on the same hasCompass
			// flag.
			sensorManager.unregisterListener(TransferPlanFragment.this);
		}
		if (collectChanged) {
			if (collected) {
				// The favorite is added or removed only on pause, keyed by both endpoints, the
				// plan and lineSummary.
				favoriteStore.addFavorite(startPoi, endPoi, plan, lineSummary);
			} else {
				favoriteStore.removeFavorite(startPoi, endPoi, plan, lineSummary);
			}
			collectChanged = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (hasCompass) {
			sensorManager = (SensorManager) activity
					.getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			// The listener is registered at the game rate so the arrow follows the device
			// smoothly; it stays registered until the next pause.
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击的是广告尾部
		if (position == briefAdapter.getCount()) {
			return;
		}
		TransferPlanBrief briefItemModel = (TransferPlanBrief) briefs.get(position);
		int itemType = briefItemModel.getType();
		// The end row opens the whole-plan map, just like the title-bar map button.
		if (position == briefs.size() - 1) {
			showSegmentMap(0, plan, briefs);
		} else {
			switch (itemType) {
				case TransferPlanBrief.TYPE_WALK :// 步行
					showSegmentMap(position, plan, briefs);

					MapMobclickAgent.onEvent(activity,
							"TRANSER", "从列表详情进入地图界面");

					break;
				case TransferPlanBrief.TYPE_SUBWAY :// 地铁
				case TransferPlanBrief.TYPE_BUS :// 公交
					ArrayList<String> stationLineLaberls = briefItemModel
							.getMergeLines();
					if (stationLineLaberls != null
							&& !stationLineLaberls.isEmpty()) {
						// A single line is requested directly by name with a loading indicator
						// shown; several lines make the user pick one first.
						int size = stationLineLaberls.size();
						switch (size) {
							case 1 :
								showLoading(R.string.busline_search_loading,
										R.string.busline_selectTitle);
								String city = AppUtils.getCityName(activity);
								String lineName = stationLineLaberls.get(0)
										.toString();
								BusDataStore.requestRouteByRouteName(activity,
										httpTask, city, lineName, requestCallback);
								break;
							case 0 :
								break;
							default : {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										activity);
								builder.setTitle("请选择路线");
								builder.setAdapter(new LineSelectAdapter(this,
										activity, stationLineLaberls),
										new LineChoiceListener(this,
												stationLineLaberls));
								builder.show();
							}
						}
					}
					MapMobclickAgent.onEvent(activity,
							"TRANSER", "换乘详情站点名点击");
					break;

				default :
					break;
			}
		}
	}

	/** The lines of one ride leg to choose from, by name. */
	static class LineSelectAdapter extends ArrayAdapter<String> {
		/**
		 * Shows each line name as a plain row in the chooser dialog from onItemClick, using the
		 * platform's select_dialog_item layout.
		 */
		LineSelectAdapter(TransferPlanFragment fragment, Context context, List<String> lineNames) {
			super(context, android.R.layout.select_dialog_item, lineNames);
		}
	}
}
