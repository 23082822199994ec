/*
 * Shows one bus route: a horizontal strip of station tiles that highlights the stop nearest the
 * device, buttons for favorite, alarm, info popup, map, timetable and return trip, and a paged,
 * pull-to-refresh list of user posts below. The route comes in through the "map" argument under
 * "mOUTRoute". onStart calls startLoad once, and startLoad queues handler messages. Network
 * results return through onResult2 as an OUTRoute that replaces the shown route, a
 * GetUserPlazaContends page of posts, or a ParseResult of lines through a tapped station. When no
 * posts exist (noData), the layout's own strip is used; otherwise the strip inside the list header
 * is used.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.fragments.transfer.favorite.FavoriteLineManager;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContends;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.Route;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.parser.ParseResult;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.user.PublishStateListener;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;
import com.ellaza.rainbowbus.widget.TextViewVertical;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Also registered as a gesture listener, but every gesture callback below consumes nothing and
 * returns false.
 */
public class RouteDetailFragment extends BaseFragment implements
		GestureDetector.OnGestureListener, View.OnClickListener,
		AdapterView.OnItemClickListener, PublishStateListener,
		OnHeaderRefreshListener {
	/**
	 * Each message code sent to this handler below, 0 through 5, is dispatched to
	 * RouteResultCallback, which is built with this fragment.
	 */
	private Handler handler = new Handler(new RouteResultCallback(this));
	private ImageView timetableButton;

	UserPullToRefreshView pullToRefreshView;
	ListView listView;
	private TextView commonNameView;
	private TextView directionView;
	private TextView emptyText;
	private LinearLayout loadMoreLayout;
	private TextView loadMoreText;
	private TextView noDataView;
	private ImageView oppositeButton;
	private ProgressBar progressBar;
	private ProgressBar footerProgressBar;
	private LinearLayout progressLayout;

	private TextView headerCommonNameView;
	private TextView headerDirectionView;
	private ImageView headerOppositeButton;
	private HorizontalScrollView headerStationScroll;
	private LinearLayout headerStationContainer;

	private Button favoriteButton;
	private Button alarmButton;
	private Button detailButton;
	private Button mapButton;

	private FavoriteLineManager favoriteHelper;

	private HorizontalScrollView stationScroll;
	private LinearLayout stationContainer;

	private List items = new ArrayList();
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Backs the post adapter; size 0 means no page has arrived yet, which startLoad,
	 * onRequestError and the right-button case test; the first page or a refresh replaces it,
	 * later pages are appended.
	 */
	ArrayList plazaContents = new ArrayList();
	String commonName;
	private String oppositeName;
	String cityName;
	LayoutInflater inflater;
	OUTRoute route;

	ArrayList stations;
	/**
	 * Favorite state as drawn on the button; it may differ from the stored state until changed is
	 * flushed in onPause or onResult2.
	 */
	private boolean favorited;
	/**
	 * Set in initRoute on each view creation and cleared in onStart, so startLoad runs once per
	 * created view rather than on every start.
	 */
	private boolean needsLoad;
	/**
	 * Set by station and alarm taps; makes refreshStationList post message 1 at once and
	 * refreshHeaderStationList post message 5, and startLoad posts message 3 while it is set.
	 */
	boolean pendingStationClick;
	private String stationName;
	private Coordinate stationCoordinate;

	/**
	 * Set by the load-more tap so that an empty page means "no more posts" instead of "this route
	 * has no posts".
	 */
	boolean loadingMore;
	/**
	 * Set before opening the publish page; the next page result then replaces the list and hides
	 * load-more even if the page is full.
	 */
	private boolean refreshRequested;

	/**
	 * When true, a page result replaces the list but does not add the header and footer again.
	 */
	boolean loading;

	View headerView;
	View footerView;

	private DisplayMetrics displayMetrics;
	private String nearestStationName;
	private View nearestStationView;
	private Location currentLocation;
	/**
	 * Forces the station strips to be rebuilt even when populated; only refreshHeaderStationList
	 * clears it.
	 */
	private boolean needsRedraw;
	PopupWindow detailPopup;
	PlazaAdapter adapter;
	/**
	 * True after the first page came back empty; it picks which station strip (layout or list
	 * header) onLocationChanged and onResult2 rebuild.
	 */
	private boolean noData;
	/**
	 * True when the favorite button was toggled since the state was last written to
	 * favoriteHelper.
	 */
	private boolean changed;
	private boolean showFooter;
	/**
	 * Set when a request fails before any post is shown; it stops scrollToNearestStation from
	 * posting message 3 and stretches the message 5 delay in onResult2 from 500 to 1000 ms.
	 */
	private boolean locationFailed;
	private HashMap arguments;

	/* 返回距当前位置最近的站点名 */
	private String findNearestStationName(ArrayList stationList) {
		// Measures each station that has a coordinate against the activity's current location,
		// re-read on every pass and kept in currentLocation for the distance toast. It returns the
		// raw name with ASCII parentheses, or "" if no location or coordinate is available.
		// Example: distances 300, 120, 500 m pick the second station.
		String nearestStationName = "";
		double shortdis = 0;
		for (Iterator iterator = stationList.iterator(); iterator.hasNext();) {
			Station station = (Station) iterator.next();
			Coordinate stationCoordinate = station.getCoordinate();
			currentLocation = activity.getCurrentLocation();
			if (stationCoordinate == null) {
				continue;
			}
			if (currentLocation != null) {

				double distance1 = AppUtils.getDistance(
						stationCoordinate.getLng(),
						stationCoordinate.getLat(),
						currentLocation.getLongitude(),
						currentLocation.getLatitude());
				// A zero shortdis marks "nothing measured yet", so the first measured station is
				// taken; after that only a strictly shorter distance wins, so ties keep the
				// earlier station.
				if (shortdis != 0 && distance1 < shortdis || shortdis == 0) {
					nearestStationName = station.getName();
					shortdis = distance1;
				}
			}
		}
		return nearestStationName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must be added before bindViews looks up its views, and initRoute comes after
		// bindViews because it sets listeners on listView.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.drag_already_binding);
		setupTopBar();
		bindViews(view);
		initRoute();
		return view;
	}

	private void bindViews(View view) {
		// The header and footer inflated at the end are only attached to listView when the first
		// non-empty page arrives in onResult2.
		inflater = LayoutInflater.from(getActivity());

		progressLayout = (LinearLayout) view
				.findViewById(R.id.rainbowbus_progress_layout);
		listView = (ListView) view.findViewById(R.id.list);
		pullToRefreshView = (UserPullToRefreshView) view
				.findViewById(R.id.rainbowbus_pull_to_refresh_plaza);
		stationScroll = (HorizontalScrollView) view
				.findViewById(R.id.rainbowbus_route_station_scroll);
		stationContainer = (LinearLayout) view
				.findViewById(R.id.rainbowbus_station_container);
		favoriteButton = (Button) view
				.findViewById(R.id.rainbowbus_station_favorite);
		alarmButton = (Button) view.findViewById(R.id.rainbowbus_station_alarm);
		detailButton = (Button) view
				.findViewById(R.id.rainbowbus_station_detail);
		mapButton = (Button) view.findViewById(R.id.rainbowbus_station_map);
		timetableButton = (ImageView) view
				.findViewById(R.id.rainbowbus_station_timetable);
		commonNameView = (TextView) view
				.findViewById(R.id.rainbowbus_route_common_name);
		directionView = (TextView) view
				.findViewById(R.id.rainbowbus_route_direction);
		emptyText = (TextView) view.findViewById(R.id.rainbowbus_null_empty);
		noDataView = (TextView) view.findViewById(R.id.rainbowbus_no_data);
		oppositeButton = (ImageView) view
				.findViewById(R.id.rainbowbus_route_opposite_button);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_recommend);

		// Registered here and removed in onDestroyView, so onFinished can fire only while the view
		// exists.
		activity.publishStateNotifier.addListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);

		oppositeButton.setOnClickListener(this);
		noDataView.setOnClickListener(this);
		emptyText.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		alarmButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		timetableButton.setOnClickListener(this);
		initFooterView();
		initHeaderView();
	}

	/**
	 * Fills the info popup: the title becomes "first--last" station name, and the body is six
	 * information fields joined by CRLF. Nothing is filled when the inner route is null, and the
	 * information object is read without a null check.
	 */
	private void fillRouteInfo(View detailView) {
		TextView routeInfoTitle = (TextView) detailView
				.findViewById(R.id.rainbowbus_route_tip_title);
		TextView routeInfoContent = (TextView) detailView
				.findViewById(R.id.rainbowbus_route_tip_content);
		Route innerRoute = route.getRoute();
		if (innerRoute != null) {
			ArrayList stations = innerRoute.getStations();
			if (stations != null && !stations.isEmpty()) {
				int stationCount = stations.size();
				routeInfoTitle.setText(((Station) stations.get(0)).getName()
						+ "--" + ((Station) stations.get(stationCount - 1))
								.getName());
			}
			OUTLine.Information information = innerRoute.getInformation();
			StringBuilder content = new StringBuilder();
			content.append(information.getOrig_time()).append("\r\n");
			content.append(information.getDest_time()).append("\r\n");
			content.append(information.getCard()).append("\r\n");
			content.append(information.getCarfare()).append("\r\n");
			content.append(information.getLength()).append("\r\n");
			content.append(information.getCompany());
			routeInfoContent.setText(content.toString());
		}
	}

	/**
	 * getArguments() must hold a HashMap under "map" whose "mOUTRoute" entry is the OUTRoute; the
	 * display metrics read here set the station font size in the strip builders.
	 */
	private void initRoute() {
		activity.navigation.setIconResource(R.drawable.btn_transfer_plan_alert_select);
		needsLoad = true;
		arguments = (HashMap) getArguments().get(
				"map");

		route = (OUTRoute) arguments.get("mOUTRoute");

		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		favoriteHelper = new FavoriteLineManager();
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new ListScrollListener(this));
	}

	private void setupTopBar() {
		// Routed to the right_image_button case of onClick, which scrolls to the nearest station.
		rightImageButton.setOnClickListener(this);
		rightImageButton.setImageResource(R.drawable.btn_next_up_disabled);
		rightImageButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.route_detail_title);
	}

	private void initHeaderView() {
		headerView = inflater.inflate(R.layout.drag_list_correct_footer_item, null);
		headerCommonNameView = (TextView) headerView
				.findViewById(R.id.rainbowbus_route_common_name);
		headerOppositeButton = (ImageView) headerView
				.findViewById(R.id.rainbowbus_route_opposite_button);
		headerDirectionView = (TextView) headerView
				.findViewById(R.id.rainbowbus_route_direction);
		headerStationScroll = (HorizontalScrollView) headerView
				.findViewById(R.id.rainbowbus_route_station_scroll);
		headerStationContainer = (LinearLayout) headerView
				.findViewById(R.id.rainbowbus_station_container);

		headerOppositeButton.setOnClickListener(this);
	}

	private void initFooterView() {
		footerView = inflater.inflate(R.layout.fragment_phone_bind,
				null);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.pull_to_refresh_progress_footer);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_text);
		loadMoreLayout = (LinearLayout) footerView
				.findViewById(R.id.rainbowbus_load_more);

		// Taps go to the rainbowbus_load_more case of onClick.
		loadMoreLayout.setOnClickListener(this);
	}

	/**
	 * Recomputes favorited from storage each time. With no posts yet, it shows the loading dialog
	 * and posts message 2 at once; with posts already held and a station tap pending, it posts
	 * message 3 after 500 ms; otherwise it posts nothing.
	 */
	private void startLoad() {

		cityName = AppUtils.getCityName(activity);

		pullToRefreshView.resetHeader();
		favorited = updateFavoriteButton();
		if (plazaContents.size() == 0) {
			showLoadingDialog("", "亲,正在查询中...");
			handler.sendEmptyMessage(2);
		}
		else if (pendingStationClick) {
			handler.sendEmptyMessageDelayed(3, 500);
		}
	}

	/**
	 * Builds one tile per station in the layout's strip when the strip is empty or needsRedraw is
	 * set, then writes the title, line name and "开往 <last station>" direction. Message 1 is posted
	 * at once if a station tap is pending, else after 500 ms. needsRedraw is left set for
	 * refreshHeaderStationList to clear.
	 */
	final void refreshStationList() {
		if (stationContainer.getChildCount() == 0 || needsRedraw) {

			final float fontSize = 14 * displayMetrics.scaledDensity;
			stations = this.route.getRoute().getStations();

			boolean isFirst = false;
			for (int i = 0; i < stations.size(); i++) {

				// findNearestStationName中是根据name判断是否是最近站点
				nearestStationName = findNearestStationName(stations);
				View layout = LayoutInflater.from(activity).inflate(
						R.layout.fragment_line_data_correct_error, null, false);
				TextView stationIndex = (TextView) layout
						.findViewById(R.id.station_index);
				TextViewVertical stationName = (TextViewVertical) layout
						.findViewById(R.id.rainbowbus_station_name);
				stationName.setDisplayMetrics(displayMetrics);
				stationName.setTextSize(fontSize);
				stationIndex.setText(i + 1 + "");
				// ASCII parentheses become vertical-form brackets so they draw upright in the
				// vertical text view; onClick turns them back before sending a request.
				String name = ((Station) stations.get(i)).getName().replace(
						'(', '︵').replace(')', '︶');
				// The nearest name is converted the same way so the equals test below compares
				// like with like.
				nearestStationName = nearestStationName.replace('(', '︵')
						.replace(')', '︶');
				stationName.setText(name);
				stationName.setTag(R.id.tag_first, name);
				stationName.setTag(R.id.tag_second,
						((Station) stations.get(i)).getCoordinate());
				stationName.setOnClickListener(this);

				// Tested before the match below, so the nearest tile keeps its own index
				// background and only tiles after it get btn_shrink_press. Example: A, B, C with B
				// nearest leaves A plain, highlights B and marks C.
				if (isFirst) {
					stationIndex.setBackgroundResource(R.drawable.btn_shrink_press);
				}
				// If several stations share the nearest name, all of them are highlighted and
				// nearestStationView ends on the last. With "" as the nearest name, normally no
				// tile matches and nearestStationView keeps its old value.
				if (nearestStationName.equals(name)) {

					isFirst = true;

					stationIndex
							.setBackgroundResource(R.drawable.btn_style_alert_dialog_special);
					layout.setBackgroundColor(Color.rgb(3, 73, 66));
					nearestStationView = layout;

					nearestStationView
							.setTag(((Station) stations.get(i)).getCoordinate());
				} else
					layout.setBackgroundColor(Color.rgb(44, 152, 143));
				stationContainer.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		Route innerRoute = route.getRoute();
		if (innerRoute != null) {
			commonName = innerRoute.getCommonName();

			oppositeName = innerRoute.getOppositeName();

			titleView.setText(commonName);
			commonNameView.setText(innerRoute.getCommonName());
			ArrayList stations = innerRoute.getStations();
			if (stations != null && !stations.isEmpty()) {
				int stationCount = stations.size();
				directionView.setText("开往 "
						+ ((Station) stations.get(stationCount - 1)).getName());
			}
		}
		if (pendingStationClick) {
			handler.sendEmptyMessage(1);
		} else
			handler.sendEmptyMessageDelayed(1, 500);
	}

	/**
	 * Same tile building as refreshStationList, but into the list header's strip. A pending
	 * station tap posts message 5 at once and clears the flag; a redraw posts message 5 after 200
	 * ms and clears needsRedraw, so both can fire on one call.
	 */
	final void refreshHeaderStationList() {
		if (headerStationContainer.getChildCount() == 0 || needsRedraw) {

			final float fontSize = 14 * displayMetrics.scaledDensity;
			stations = this.route.getRoute().getStations();

			boolean isFirst = false;
			for (int i = 0; i < stations.size(); i++) {

				// findNearestStationName中是根据name判断是否是最近站点
				nearestStationName = findNearestStationName(stations);
				View layout = LayoutInflater.from(activity).inflate(
						R.layout.fragment_line_data_correct_error, null);
				TextView stationIndex = (TextView) layout
						.findViewById(R.id.station_index);
				TextViewVertical stationName = (TextViewVertical) layout
						.findViewById(R.id.rainbowbus_station_name);
				stationName.setDisplayMetrics(displayMetrics);
				stationName.setTextSize(fontSize);
				stationIndex.setText(i + 1 + "");
				String name = ((Station) stations.get(i)).getName().replace(
						'(', '︵').replace(')', '︶');
				nearestStationName = nearestStationName.replace('(', '︵')
						.replace(')', '︶');
				stationName.setText(name);
				stationName.setTag(R.id.tag_first, name);
				stationName.setTag(R.id.tag_second,
						((Station) stations.get(i)).getCoordinate());
				stationName.setOnClickListener(this);

				if (isFirst) {
					stationIndex.setBackgroundResource(R.drawable.btn_shrink_press);
				}
				if (nearestStationName.equals(name)) {

					isFirst = true;

					stationIndex
							.setBackgroundResource(R.drawable.btn_style_alert_dialog_special);
					layout.setBackgroundColor(Color.rgb(3, 73, 66));
					nearestStationView = layout;

					nearestStationView
							.setTag(((Station) stations.get(i)).getCoordinate());
				} else
					layout.setBackgroundColor(Color.rgb(44, 152, 143));
				headerStationContainer.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		Route innerRoute = route.getRoute();
		if (innerRoute != null) {
			commonName = innerRoute.getCommonName();

			oppositeName = innerRoute.getOppositeName();

			titleView.setText(commonName);
			headerCommonNameView.setText(innerRoute.getCommonName());
			ArrayList stations = innerRoute.getStations();
			if (stations != null && !stations.isEmpty()) {
				int stationCount = stations.size();
				headerDirectionView.setText("开往 "
						+ ((Station) stations.get(stationCount - 1)).getName());
			}
		}
		if (pendingStationClick) {
			handler.sendEmptyMessage(5);
			pendingStationClick = false;
		}
		if (needsRedraw) {
			handler.sendEmptyMessageDelayed(5, 200);
			needsRedraw = false;
		}
	}

	/**
	 * Shows "定位失败" when no tile is highlighted or the fragment is hidden. Otherwise it scrolls the
	 * layout strip so the nearest tile starts 200 px from the left edge, clamped at 0 (left 150
	 * gives 0, left 900 gives 700), and toasts the distance to it at the top of the screen.
	 */
	final void scrollToNearestStation() {

		if (nearestStationView == null || !isVisible()) {
			AppUtils.showToast(getActivity(), "定位失败", Toast.LENGTH_SHORT);
		} else {

			Coordinate location = (Coordinate) nearestStationView.getTag();

			Rect rect = new Rect();
			nearestStationView.getHitRect(rect);
			int toX = rect.left - 200;
			if (toX <= 0) {
				toX = 0;
			}
			stationScroll.smoothScrollTo(toX, 0);
			// Coordinates are scaled by 100000 and truncated to int for formatDistance; for
			// example a longitude of 120.123456 becomes 12012345.
			String distanceText = AppUtils.formatDistance(
					(int) (location.getLng() * 100000.0),
					(int) (location.getLat() * 100000.0), currentLocation);

			/* 利用Toast显示距离 */
			Toast toast = new Toast(activity);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			TextView lengthTipsTxt = new TextView(activity);
			lengthTipsTxt.setText("距离当前最近站点: " + distanceText);
			lengthTipsTxt.setBackgroundResource(android.R.drawable.toast_frame);
			lengthTipsTxt.setTextColor(Color.WHITE);
			toast.setView(lengthTipsTxt);
			toast.show();
		}
		// The follow-up message 3 is skipped after a failed first request or when the route has no
		// posts.
		if (!locationFailed && !noData) {
			handler.sendEmptyMessageDelayed(3, 500);
			locationFailed = false;
		}

	}

	/**
	 * Header-strip twin of scrollToNearestStation, without the follow-up message 3.
	 */
	final void scrollToNearestHeaderStation() {

		if (nearestStationView == null || !isVisible()) {
			AppUtils.showToast(getActivity(), "定位失败", Toast.LENGTH_SHORT);
		} else {

			Coordinate location = (Coordinate) nearestStationView.getTag();

			Rect rect = new Rect();
			nearestStationView.getHitRect(rect);
			int toX = rect.left - 200;
			if (toX <= 0) {
				toX = 0;
			}
			headerStationScroll.smoothScrollTo(toX, 0);
			String distanceText = AppUtils.formatDistance(
					(int) (location.getLng() * 100000.0),
					(int) (location.getLat() * 100000.0), currentLocation);

			/* 利用Toast显示距离 */
			Toast toast = new Toast(activity);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			TextView lengthTipsTxt = new TextView(activity);
			lengthTipsTxt.setText("距离当前最近站点: " + distanceText);
			lengthTipsTxt.setBackgroundResource(android.R.drawable.toast_frame);
			lengthTipsTxt.setTextColor(Color.WHITE);
			toast.setView(lengthTipsTxt);
			toast.show();
		}

	}

	/**
	 * Builds a full-screen, focusable popup whose content view takes taps through
	 * DismissClickListener. It is filled before showing and centered with a -15, 15 offset on the
	 * window's decor view.
	 */
	private void showDetailPopup() {
		View detailView = LayoutInflater.from(activity).inflate(
				R.layout.fragment_subway_detail_up, null);
		detailView.setOnClickListener(new DismissClickListener(this));
		detailPopup = new PopupWindow(detailView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		detailPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.build_transition_animation));
		detailPopup.setFocusable(true);
		detailPopup.setOutsideTouchable(true);
		detailPopup.setOnDismissListener(null);
		detailPopup.update();
		fillRouteInfo(detailView);
		detailPopup.showAtLocation((ViewGroup) activity.getWindow()
				.getDecorView(), Gravity.CENTER, -15, 15);
	}

	private void showProgress() {
		if (progressLayout.getVisibility() != View.VISIBLE) {
			progressLayout.setVisibility(View.VISIBLE);
		}
		// Message 0 is posted only when the layout's strip has no tiles yet.
		if (stationContainer.getChildCount() == 0) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * The passed location is not read; the nearest stop is recomputed from the activity's
	 * location. findNearestStationName never returns null, so only a null nearestStationName,
	 * meaning no strip has been built yet, skips the work. The strip in use is rebuilt only when
	 * the nearest name changes.
	 */
	public void onLocationChanged(Location location) {

		stations = this.route.getRoute().getStations();

		String nearestStation = this.findNearestStationName(stations);
		if (nearestStation == null || nearestStationName == null) {
			// do nothing
		} else {
			nearestStation = nearestStation.replace('(', '︵').replace(')', '︶');

			if (nearestStation != null
					&& nearestStationName.equals(nearestStation))
				return;
			else {
				needsRedraw = true;
				if (noData) {
					// removeAllViews comes first because the builders append tiles; needsRedraw
					// makes them rebuild into the emptied strip.
					stationContainer.removeAllViews();
					refreshStationList();

				} else {
					headerStationContainer.removeAllViews();
					refreshHeaderStationList();
				}
			}
		}
	}

	@Override
	public void onHeaderRefresh(UserPullToRefreshView view) {
		// The pull-to-refresh header gets no request here; after one second UpdateTimeTask runs
		// with this fragment.
		pullToRefreshView.postDelayed(new UpdateTimeTask(this), 1000);
	}

	@Override
	public void onRequestError(Exception error) {

		dismissLoading();
		if (plazaContents.size() == 0) {
			showProgress();
			locationFailed = true;
			progressBar.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			showToast(getActivity(), "网络连接失败...", Toast.LENGTH_SHORT);
			footerProgressBar.setVisibility(View.GONE);
			loadMoreText.setText("点击加载更多");
		}
		loading = false;
	}

	@Override
	public void onResult2(Object obj) {
		if (obj instanceof OUTRoute) {
			// A pending favorite toggle is written against the old route before it is swapped,
			// because updateFavoriteButton then reads the new route's stored state and would drop
			// the toggle.
			if (changed) {
				if (favorited) {
					favoriteHelper.addFavorite(this.route);
				} else {
					favoriteHelper.removeFavorite(this.route);
				}
				changed = false;
			}
			this.route = (OUTRoute) obj;
			favorited = updateFavoriteButton();
			if (noData) {
				stationContainer.removeAllViews();
				refreshStationList();

			} else {
				headerStationContainer.removeAllViews();
				refreshHeaderStationList();
			}
			dismissLoading();
		} else if (obj instanceof GetUserPlazaContends) {
			GetUserPlazaContends getUserPlazaContends = (GetUserPlazaContends) obj;
			progressBar.setVisibility(View.GONE);
			ArrayList getUserPlazaContendLists = getUserPlazaContends
					.getGetUserPlazaContendLists();
			// Load-more appears only for a full page of exactly 10 outside a refresh: 10 posts
			// show the footer, 7 hide it.
			if (getUserPlazaContendLists.size() == 10
					&& !refreshRequested) {
				footerProgressBar.setVisibility(View.GONE);
				loadMoreText.setText("点击加载更多");
				loadMoreLayout.setVisibility(View.VISIBLE);
			} else {
				loadMoreLayout.setVisibility(View.GONE);
			}
			if (getUserPlazaContendLists.size() == 0) {

				// An empty page ends paging when loading more; otherwise the route has no posts,
				// so the list is hidden and noDataView shows, and tapping it opens the publish
				// page.
				if (loadingMore) {
					loadMoreLayout.setVisibility(View.GONE);
					showToast(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT);
				} else {
					noData = true;
					showProgress();
					pullToRefreshView.setVisibility(View.GONE);
					emptyText.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				}

				loadingMore = false;
			} else {
				progressLayout.setVisibility(View.GONE);
				noData = false;
				// The first page, a refresh or a reload replaces the list with a fresh adapter;
				// other pages are appended to plazaContents.
				if (plazaContents.size() == 0 || refreshRequested || loading) {
					refreshHeaderStationList();
					plazaContents = getUserPlazaContendLists;
					pullToRefreshView.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.GONE);
					adapter = new PlazaAdapter(this,
							plazaContents);
					// Header and footer are added before setAdapter, and only on a normal first
					// load or a refresh started from noDataView, not when loading is set, to avoid
					// adding them twice.
					if (!refreshRequested || showFooter) {
						if (!loading) {
							listView.addFooterView(footerView);
							listView.addHeaderView(headerView);
							showFooter = false;
						}
					}
					listView.setAdapter(adapter);
					// The message 5 delay is 1000 ms after an earlier failure and 500 ms
					// otherwise; the flag is cleared once used.
					if (locationFailed) {
						handler.sendEmptyMessageDelayed(5, 1000);
						locationFailed = false;
					} else {
						handler.sendEmptyMessageDelayed(5, 500);
					}
				} else {
					pullToRefreshView.setVisibility(View.VISIBLE);

					plazaContents.addAll(getUserPlazaContendLists);
					adapter.notifyDataSetChanged();
				}
			}
			loading = false;
			refreshRequested = false;
			dismissLoading();
		} else if (obj instanceof ParseResult) {
			ParseResult result = (ParseResult) obj;
			List list = result.getList();
			// The list holds the lines through the tapped station; the first one gets the tapped
			// coordinate, and the station name and coordinate come from the fields saved in
			// onClick.
			if (list.size() == 0) {
				AppUtils.showToast(getActivity(), "没有此站点信息",
						Toast.LENGTH_SHORT);
			} else {
				((PassLine) list.get(0)).setLine_latlon(stationCoordinate);
				OUTStation outStation = new OUTStation();
				outStation.setPassLines(list);
				outStation.setStationName(stationName);
				outStation.setSource(((PassLine) list.get(0)).getSource());
				outStation.setStationCoordinate(stationCoordinate);
				activity.showStationDetail(outStation, -1);
			}
		}
	}

	@Override
	public void onFinished(boolean success) {
		handler.sendEmptyMessageDelayed(2, 500);
		noDataView.setVisibility(View.GONE);
	}

	/**
	 * Reads the stored favorite state of the current route, draws the matching top drawable, and
	 * returns the state for callers to store in favorited.
	 */
	public boolean updateFavoriteButton() {

		boolean isFavorite = false;
		if (favoriteHelper.isFavorite(route)) {
			favoriteButton
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.btn_pull_down_pressed,
							0, 0);
			isFavorite = true;
		} else {
			favoriteButton
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.btn_pull_down_default,
							0, 0);
		}
		return isFavorite;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 经过的站点
		case R.id.rainbowbus_station_name:

			// The tag name is turned back to ASCII parentheses for the request, and the name and
			// coordinate are kept for the ParseResult branch of onResult2.
			pendingStationClick = true;
			stationName = v.getTag(R.id.tag_first).toString()
					.replace('︵', '(').replace('︶', ')');
			stationCoordinate = (Coordinate) v
					.getTag(R.id.tag_second);

			showLoading(R.string.loading_title,
					R.string.loading_message);

			BusDataStore.requestRouteByStationName(activity, httpTask,
					AppUtils.getCityName(activity), stationName,
					requestCallback);
			MapMobclickAgent.onEvent(activity, "ROUTE",
					"点击站的站点进入站点经过路线界面");
			break;
		// 返程
		case R.id.rainbowbus_route_opposite_button:
			// Both the layout's and the header's return-trip buttons share this id. A null or
			// empty opposite name only toasts; otherwise the return route arrives as an OUTRoute
			// in onResult2.
			Route innerRoute = route.getRoute();
			if (innerRoute != null) {
				String line = innerRoute.getOppositeName();
				if (line == null || line.equalsIgnoreCase("")) {
					AppUtils.showToast(activity, "抱歉，没有返程路线...",
							Toast.LENGTH_LONG);
				} else {
					showLoading(R.string.loading_title,
							R.string.loading_return_route);

					BusDataStore.requestRouteByRouteName(activity, httpTask,
							AppUtils.getCityName(activity), line,
							requestCallback);
				}
			}
			MapMobclickAgent.onEvent(activity, "ROUTE", "站牌返程点击");
			break;
		// 收藏线路
		case R.id.rainbowbus_station_favorite:
			// Only the button and flags change here; storage is written in onPause or before the
			// route is replaced in onResult2.
			changed = true;
			if (favorited) {
				favoriteButton
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								R.drawable.btn_pull_down_default,
								0, 0);
				favorited = false;
				MapMobclickAgent.onEvent(activity, "ROUTE",
						"站牌界面取消收藏线路");
			} else {
				favoriteButton
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								R.drawable.btn_pull_down_pressed,
								0, 0);
				favorited = true;
				MapMobclickAgent.onEvent(activity, "ROUTE",
						"站牌界面收藏线路");
			}
			break;
		// 线路地图
		case R.id.rainbowbus_station_map:
			activity.setMapMode(false);
			HashMap map = new HashMap();
			map.put("outRoute", route);
			activity.showRouteMap(map);
			MapMobclickAgent.onEvent(activity, "ROUTE", "站牌地图点击");
			break;
		// 开通闹钟
		case R.id.rainbowbus_station_alarm:
			// Setting pendingStationClick makes the next startLoad and strip builds use their
			// immediate or tap-specific messages.
			pendingStationClick = true;
			activity.openAlarm(this.route.getLineName(), route.getRoute()
					.getCommonName(), null);
			MapMobclickAgent.onEvent(activity, "ROUTE", "站牌闹钟点击");
			break;
		// 线路信息:
		case R.id.rainbowbus_station_detail:
			showDetailPopup();
			MapMobclickAgent.onEvent(activity, "ROUTE", "站牌详情点击");
			break;
		// list定位
		case R.id.right_image_button:
			// In no-data mode, message 0 is posted after 500 ms. Otherwise the adapter is rebuilt
			// over the same list, if it has posts, and message 4 is posted at once.
			if (noData) {
				handler.sendEmptyMessageDelayed(0, 500);
			} else {
				if (plazaContents.size() != 0) {
					adapter = new PlazaAdapter(this,
							plazaContents);
					listView.setAdapter(adapter);
				}
				handler.sendEmptyMessage(4);
			}
			MapMobclickAgent.onEvent(activity, "ROUTE", "线路定位当前最近站点");
			break;
		// Marks the next page as an append so that an empty page ends paging; message 2 follows
		// after 500 ms.
		case R.id.rainbowbus_load_more:
			loadingMore = true;
			footerProgressBar.setVisibility(View.VISIBLE);
			loadMoreText.setText("数据加载中...");
			handler.sendEmptyMessageDelayed(2, 500);
			break;
		// Retry after a failed first request: the spinner returns and message 2 is posted after
		// one second.
		case R.id.rainbowbus_null_empty:
			progressBar.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			handler.sendEmptyMessageDelayed(2, 1000);
			break;
		// showFooter is set because in no-data mode the list never got its header and footer, so
		// the page that follows publishing must add them.
		case R.id.rainbowbus_no_data:
			refreshRequested = true;
			showFooter = true;
			HashMap map2 = new HashMap();
			map2.put("mCameraType", "0");
			map2.put("mImagePath", "");
			map2.put("lineName", commonName);
			map2.put("lineDetailName", oppositeName);
			map2.put("switchRefresh", "true");
			activity.showPublishPage(map2);
			break;
		// Same publish page as the no-data case, but without showFooter, since the list already
		// has its header and footer here.
		case R.id.rainbowbus_station_timetable:
			refreshRequested = true;
			HashMap map3 = new HashMap();
			map3.put("mCameraType", "0");
			map3.put("mImagePath", "");
			map3.put("lineName", commonName);
			map3.put("lineDetailName", oppositeName);
			map3.put("switchRefresh", "true");
			activity.showPublishPage(map3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position != 0) {
			GetUserPlazaContend getUserPlazaContend = (GetUserPlazaContend) plazaContents
					.get(position - 1);
			HashMap map = new HashMap();
			map.put("gupc", getUserPlazaContend);
			map.put("from", "lineDetail");
			activity.openPlazaDetail(map);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the addListener call in bindViews.
		activity.publishStateNotifier.removeListener(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onPause() {
		super.onPause();
		activity.navigation.setVisible(false);
		activity.navigation.setInteractive(true);
		activity.navigation.refresh();
		// Favorite changes are persisted here, or in onResult2 before the route is replaced, and
		// only when toggled since they were last written.
		if (changed) {
			if (favorited) {
				favoriteHelper.addFavorite(this.route);
			} else {
				favoriteHelper.removeFavorite(this.route);
			}
			changed = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.navigation.setInteractive(false);
		if (needsLoad) {
			startLoad();
			needsLoad = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
