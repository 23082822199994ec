/*
 * Shows one bus route on the map: route JSON from the arguments is parsed into an OUTRoute, its
 * path and stations become annotations, the station nearest the user is centred, and a running
 * indicator comes from the first station's timetable text. onCreateView finds views and wires
 * clicks, then parses the arguments before initData, which needs both the route and the bundle and
 * reruns whenever a new OUTRoute arrives. Real-time positions, user checks and passing-line
 * answers all return through onSuccess, which branches on the object's type. Selection fields are
 * shared by addPoiOverlays, station clicks, annotation callbacks and location updates, and
 * favorite toggles reach the store only in onDestroyView.
 */
package com.ellaza.rainbowbus.fragments.realtimebus;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.search.route.RouteObject;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.SlideAnimations;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.MyLocation;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.data.DataChangeListener;
import com.ellaza.rainbowbus.data.LifecycleEvent;
import com.ellaza.rainbowbus.db.CustomJSONObject;
import com.ellaza.rainbowbus.db.DBFollowPerson;
import com.ellaza.rainbowbus.linecorrect.LineCorrectFragment;
import com.ellaza.rainbowbus.linecorrect.LineHonorFragment;
import com.ellaza.rainbowbus.linecorrect.ReportErrorFragment;
import com.ellaza.rainbowbus.editline.task.LineDataDBService;
import com.ellaza.rainbowbus.editline.task.UgcErrorApi;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.fragments.transfer.service.LineService;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.NewRealTimeBusInfo;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.RealtimeInfo;
import com.ellaza.rainbowbus.jsonobject.RealtimeList;
import com.ellaza.rainbowbus.jsonobject.Route;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.jsonobject.SubwayTransferStations;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.overlay.MapLineOverlay;
import com.ellaza.rainbowbus.parsehandler.PhRouteParserHandler;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.ugc.UgcRequester;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图页面
 */
public class FmRealTimeBusMapFragment extends AboutMapAbstractFragment implements GestureDetector.OnGestureListener, View.OnClickListener, LayoutInterface, OnLocationChangedListener{
    /**
     * Kept from getArguments so that initData and the refresh click can read "cityName" and
     * "lineName" again after the view is built.
     */
    private Bundle bundle;
    /**
     * Route on display; replaced when onSuccess receives an OUTRoute, after which initData redraws
     * everything from it. Most methods dereference it without a null check, so it must be set
     * before initData runs.
     */
    OUTRoute mOutRoute;
    private RelativeLayout rl_stationInfo;
    private ImageView text_have_bus;
    private ImageView img_back_tracking;
    private TextView starting_station, terminal_station;
    private CompassView btn_switch_3D;
    private Button btn_my_loc;
    private Button btn_zoom_in, btn_zoom_out;
    private TextView txtViewDriveStartTime, txtViewDriveEndTime;
    /* 地图部分信息 */
    private View linearLayoutMap;
    private View relativeLayoutLocAndFold;
    View ll_zoom;
    /**
     * Set true by initData, and cleared before leaving for the alarm list or the correction panel
     * and after a passing-line answer; while false, tapping the callout's passing-line icon sends
     * no query.
     */
    private boolean isClearOverlay;
    private MapLineOverlay mLineItemizedOverlay;
    public MyLocation myLocationOverlay;
    private SharedPreferences sp_line;
    private LinearLayout mlinearLayoutLineStation;
    private Location mLocation;
    private HorizontalScrollView horizontalScrollView;
    private SubwayTransferStations subwayTransferStations;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private Coordinate coordinate;
    private Button btnFavoritedLine, btnAlarmLine, btnCorrection; // 收藏、闹钟、修正
    private TextView text_refresh;
    private ImageView img_refresh;
    private HttpGetRequest httpGet;
    private Coordinate mSelectCoordinate;
    private String mSelectStationName;
    RelativeLayout rlShowError;
    private Animation push_up_in, push_down_out; // 底部进入、推出动画
    private boolean isRealtimeBus;// 是否是实时公交
    private String currentStation;
    private boolean isHaveBus;
    private Button btnReportError;
    private Button btnUpdateError;
    private Button btnLineDetail;
    private Button btnReportOffLine;
    private Button btnLineHonor;
    private LineService lineService;
    private boolean isFavorited; // 是否已收藏
    /**
     * Marks that the favorite button was pressed at least once; onDestroyView writes isFavorited
     * to the store only when this is set, then clears it.
     */
    private boolean isFavoritedOperator;// 是否同步收藏数据的标记
    /**
     * Messages 0 and 1 are posted from onLocationChange, and message 1 is posted again one second
     * later by scrollToCurrentStation while the station view has no size yet.
     */
    Handler mUpdateUIHandler = new UpdateUiHandler(this);
    /**
     * Station list last handed to addPoiOverlays, used to look stations up by name or index; null
     * after cleanMapOverlays, which makes station clicks and showSelectMapPoi do nothing.
     */
    private List poiLists;
    /**
     * Becomes true once addPoiOverlays has auto-selected the nearest station; while true that
     * station gets the ordinary icons instead of the nearest-station one. onAnnotationSelected
     * sets it back to false.
     */
    private boolean isNearStation;
    /**
     * Time of the last station selection, by click or automatic; onLocationChange leaves the
     * selection alone for 30 seconds after it.
     */
    private long clickStationCurrentTime;
    private LineDataDBService mLineDataDBService;
    private UgcRequester ugcService;
    private UgcErrorApi mLineDataService;
    private boolean isOppositeLine;
    private ImageView imageView3,imageView4;
    private boolean isOpenGuide = true;
    private ArrayList arrayListStation;
    /**
     * Read from the first entry of a successful real-time position answer.
     */
    private int nextStaIndex = 0;
    /**
     * True until the nearest station has been selected and centred once, so later redraws do not
     * pull the map back to it.
     */
    private boolean isFirstNear = true;
    private View currentStationView;
    private Point nearStationPoint;
    /**
     * Index of the selected station in poiLists, -1 when none is selected.
     */
    private int poiIndex = -1;
    View linearLayoutBottom;

    /**
     * Order matters: views must exist before listeners are set, and getMyArguments must fill
     * bundle and mOutRoute before initData uses them; the compass view is handed to the parent
     * last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = super.onCreateView(inflater, container, savedInstanceState);
    	setContentView(view, R.layout.fm_realtime_bus_map_layout);
    	initHeaderView();
    	initViews(view);
    	initListenner();//添加监听
    	getMyArguments();//获取相关数据
    	initData();
        super.setCompassView(btn_switch_3D);
        return view;
    }

    /**
     * The title set here from the "lineName" argument is replaced by the route's common name in
     * initData; the second right button, labelled as list mode, goes back through onBackPress.
     */
    private void initHeaderView() {
    	abstract_main_bottom_rl.setVisibility(View.GONE);
    	txtTitleCenter.setText(this.getArguments().getString("lineName"));
    	 btnTitleRight2.setVisibility(View.VISIBLE);
    	 btnTitleRight2.setText("列表模式");
	}

	/**
	 * Looks up every view this fragment touches, so it must run before initListenner and initData,
	 * which use these fields without null checks.
	 */
	private void initViews(View view) {
        starting_station = (TextView) view.findViewById(R.id.starting_station);
        terminal_station = (TextView) view.findViewById(R.id.terminal_station);
        txtViewDriveStartTime = (TextView) view.findViewById(R.id.txt_start_time);
        txtViewDriveEndTime = (TextView) view.findViewById(R.id.txt_end_time);
        rl_stationInfo = (RelativeLayout) view.findViewById(R.id.rl_stationInfo);
        img_back_tracking = (ImageView) view.findViewById(R.id.img_back_tracking);
        text_have_bus = (ImageView) view.findViewById(R.id.text_have_bus);
        imageView3 = (ImageView) view.findViewById(R.id.imageView3);
        imageView4 = (ImageView) view.findViewById(R.id.imageView4);
        SharedPreferences realtimespd = mMainActivity.getSharedPreferences("Realtime", Activity.MODE_PRIVATE);
        text_refresh = (TextView) view.findViewById(R.id.text_refresh);
        img_refresh = (ImageView) view.findViewById(R.id.img_refresh);
        // The refresh text and icon stay hidden when "isrealtimeline" is missing or "false"; any
        // other stored value shows them.
        if(("false").equals(realtimespd.getString("isrealtimeline","false"))){
            text_refresh.setVisibility(View.GONE);
            img_refresh.setVisibility(View.GONE);
        }else{
            text_refresh.setVisibility(View.VISIBLE);
            img_refresh.setVisibility(View.VISIBLE);
        }
        sp_line = mMainActivity.getSharedPreferences("sp_line", Activity.MODE_PRIVATE);
        mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // 地图部分信息
        linearLayoutMap = view.findViewById(R.id.ll_map);
        ll_zoom = (View) view.findViewById(R.id.ll_zoom);
        relativeLayoutLocAndFold = (View) view.findViewById(R.id.include_map_bottom);
        
        btn_zoom_in = (Button) view.findViewById(R.id.btn_zoom_in);
        btn_zoom_out = (Button) view.findViewById(R.id.btn_zoom_out);
        btn_switch_3D = (CompassView)view.findViewById(R.id.rl_compass);
        btn_my_loc = (Button) view.findViewById(R.id.btn_my_loc);
        linearLayoutBottom = view.findViewById(R.id.include_bottom);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView1);
        mlinearLayoutLineStation = (LinearLayout) view.findViewById(R.id.ll_line_station);
        rlShowError = (RelativeLayout) view.findViewById(R.id.ll_error);
        btnReportError = (Button) view.findViewById(R.id.btn_report_error);
        btnUpdateError= (Button) view.findViewById(R.id.btn_update_error);
        btnReportOffLine = (Button) view.findViewById(R.id.btn_report_offline);
        btnFavoritedLine = (Button) view.findViewById(R.id.btn_favorite_line);
        btnAlarmLine = (Button) view.findViewById(R.id.btn_alarms_line);
        btnCorrection = (Button) view.findViewById(R.id.btn_correction);
        btnLineHonor = (Button) view.findViewById(R.id.btn_line_honor);
        

        // The animations are shared objects from SlideAnimations, and each new fragment replaces their
        // listeners with ones bound to itself.
        push_up_in = SlideAnimations.slideInFromBottom;
        push_down_out = SlideAnimations.slideOutToBottom;
        push_up_in.setAnimationListener(new AnimationEndListener(this, true));
        push_down_out.setAnimationListener(new AnimationEndListener(this, false));// 隐藏底部
        lineService = new LineService();
        // Without a map view and renderer the line overlay and location overlay stay null, and
        // later code checks them for null. The -0.125 view shift is reset to 0 by the my-location
        // button and by cleanMapOverlays.
        if (mMapView != null && mMapRenderer != null) {
            mMapRenderer.setViewShift(-0.125f);
            mMapView.setLayoutInterface(this);
            mLineItemizedOverlay = new MapLineOverlay(mMainActivity, mMapRenderer);
            myLocationOverlay = MyLocation.getInstance(mMainActivity, mMapView);
        }
    }

    /**
     * Parses the "json" argument into the route that every later step reads.
     */
    private void getMyArguments() {
        bundle = getArguments();
        String json = bundle.getString("json");
        mOutRoute = PhRouteParserHandler.getOutRouteByString(json);// 传递线路对象
    }

    /**
     * The first and last station names need at least one station, and the first station's time
     * text feeds both the time labels and the running indicator. Services are created only when
     * absent, so a rerun after a new route arrives reuses them. The selection is reset and the
     * favorite state re-read for the current route.
     */
    private void initData() {

        refreshRealTimeBusInfo(bundle.getString("cityName"), bundle.getString("lineName"));
        txtTitleCenter.setText(mOutRoute.getRoute().getCommonName());

        ArrayList stations = mOutRoute.getRoute().getStations();
        starting_station.setText(((Station) stations.get(0)).getName().toString());
        terminal_station.setText(((Station) stations.get(stations.size() - 1)).getName().toString());
        String stationTime = ((Station) stations.get(0)).getStationTime();// 得到停靠时间字符串
        setStationStartEndTime(stationTime);// 设置起点时间与终点时间
        setHaveBus(stationTime);// 是否有车
        if (mLineDataDBService == null) {
            mLineDataDBService = new LineDataDBService();
        }
        if (mLineDataService == null) {
            mLineDataService = new UgcErrorApi();
        }
        if (ugcService==null) {
            ugcService = new UgcRequester();
        }
        isClearOverlay = true;
        mSelectStationName = null;
        mSelectCoordinate = null;
        isFavorited = checkFavorited();
        enableCompass();
        // The title refresh button and the first real-time query appear only when the line is
        // running now and isRealtimeBus is also set.
        if(isHaveBus&&isRealtimeBus){
            btnTitleRight.setVisibility(View.VISIBLE);
            btnTitleRight.setText("刷新");
            btnTitleRight.setOnClickListener(this);
            getCurrentRealtimeInfo();
        }
        // The location is stored before the route is drawn, so viewRoutePassLine skips its
        // fit-to-stations zoom when a position is known and addPoiOverlays can show distances.
        onLocationChange(mMainActivity.getCurrentLocation());// 标注当前位置
        viewRoutePassLine(mOutRoute);
        isFollow();

    }

    /**
     * Every control registered here is handled by onClick, which dispatches on the view id.
     */
    private void initListenner() {
        rl_stationInfo.setOnClickListener(this);
        img_back_tracking.setOnClickListener(this);
        btn_zoom_in.setOnClickListener(this);
        btn_zoom_out.setOnClickListener(this);
        btn_my_loc.setOnClickListener(this);

        btnFavoritedLine.setOnClickListener(this);
        btnAlarmLine.setOnClickListener(this);
        btnCorrection.setOnClickListener(this);
        btnReportError.setOnClickListener(this);
        btnUpdateError.setOnClickListener(this);
        rlShowError.setOnClickListener(this);
        btnReportOffLine.setOnClickListener(this);
        btnTitleRight2.setOnClickListener(this);
        btnLineHonor.setOnClickListener(this);
        
        text_refresh.setOnClickListener(this);
        img_refresh.setOnClickListener(this);
    }

    /**
     * Compares the current "HH:mm" time with a window given as "H:mm" strings, hour first, then
     * minutes at the two boundary hours. Text without ":" or with non-numeric parts throws, which
     * setHaveBus catches.
     */
    private boolean isHavebus(String orig_time, String dest_time, boolean isSimpleLine) {
        String[] time = getNowtime().split(":");
        String[] StartTime = orig_time.split(":");
        String[] EndTime = dest_time.split(":");
        int nHour1 = Integer.parseInt(time[0]);
        int nMinute1 = Integer.parseInt(time[1]);
        int nHour2 = Integer.parseInt(StartTime[0]);
        int nMinute2 = Integer.parseInt(StartTime[1]);
        int nHour3 = Integer.parseInt(EndTime[0]);
        int nMinute3 = Integer.parseInt(EndTime[1]);
        // Simple window: an end hour of 0 counts as 24, so "6:00-0:00" covers the evening. Example
        // 6:00-22:40: at 22:30 the end-hour check gives 30 < 40, true; at 22:50 it gives false; at
        // exactly 6:00 the start check needs a later minute, so false too.
        if (isSimpleLine) {
            if (nHour3 == 0)
                nHour3 = 24;
            if ((nHour2 < nHour1 && nHour1 < nHour3) || (nHour2 == nHour1 && nMinute1 > nMinute2)
                    || (nHour1 == nHour3 && nMinute1 < nMinute3))
                return true;
            else
                return false;
        }
        // A start hour after 12 with an earlier end hour means the service crosses midnight. Example "22:00" to "5:00":
        // 23:10 and 3:00 both count as running. Hour 0 itself only passes through the minute
        // checks below.
        if (nHour2 > 12 && nHour3 < nHour2) {
            // 末班车跨过零点
            if ((nHour2 < nHour1 && nHour1 < 24) || ( (nHour1 > 0 && nHour1 < nHour3))) {
                return true;
            }
        } else {
            if (nHour2 < nHour1 && nHour1 < nHour3) {
                return true;
            }
        }
        // Boundary hours: the current hour equals the start hour with a later minute, or equals
        // the end hour with an earlier minute. Example window 6:00-22:40 at 6:05: the hour matches
        // the start and 5 > 0, so true.
        if ((nHour2 == nHour1 && nMinute1 > nMinute2) || (nHour1 == nHour3 && nMinute1 < nMinute3))
            return true;
        else
            return false;

    }

    /**
     * Uses the device's default time zone and a 24-hour pattern, so the result always splits on
     * ":" into hour and minute.
     */
    private String getNowtime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * isHaveBus is only ever switched to true here; the image is set only in the matched cases,
     * and a parse failure, swallowed at the end, leaves both the flag and the image as they were.
     */
    private void setHaveBus(String stationTime) {
        try {
            if (stationTime != null && !stationTime.equals("")) {
                // With no ":" in the station time, the windows come from the route's
                // first/last-bus text. The label up to the first ":" is dropped, and the rest is
                // split on "/" into "start-end" pairs. The first open window wins.
                if (!stationTime.contains(":")) {// 停靠时间不含时间时，从首末班时间中解析
                    String tempTime = mOutRoute.getRoute().getInformation().getOrig_time();
                    String[] busTimes = tempTime.substring(tempTime.indexOf(":") + 1).split("/");
                    for (int i = 0; i < busTimes.length; ++i) {
                        String[] times = busTimes[i].split("-");
                        if (isHavebus(times[0], times[1], true)) {
                            isHaveBus = true;
                            text_have_bus.setImageResource(R.drawable.arrival);
                            break;
                        }

                    }
                    return;
                }

                // Exactly one "-" means a single daily window such as "6:00-22:40", checked with
                // the simple rules.
                if (stationTime.contains("-") && stationTime.split("-").length == 2) {// 6:00-22:40，简单型

                    String[] busTimes = stationTime.split("-");
                    boolean isBol = isHavebus(busTimes[0], busTimes[1], true);
                    if (isBol) {
                        text_have_bus.setImageResource(R.drawable.arrival);
                        text_have_bus.setImageResource(R.drawable.arrival);
                        isHaveBus = true;
                    } else {
                        text_have_bus.setImageResource(R.drawable.ic_no_bus);
                    }

                } else if (stationTime.contains("-") && !(stationTime.split("-").length == 2)) {// 复杂型，11:30-14:30/19:30-21:40
                    String[] busTimes = stationTime.split("/");
                    for (int i = 0; i < busTimes.length; ++i) {
                        String[] times = busTimes[i].split("-");
                        boolean isHavebus = isHavebus(times[0], times[1], true);
                        if (isHavebus) {
                            isHaveBus = true;
                            text_have_bus.setImageResource(R.drawable.arrival);
                            break;
                        }

                    }
                } else {// 12:13/13:14/14:15
                    // No "-" means a list of departure times; the first and last form the window,
                    // checked with the midnight-aware rules, so "12:13/13:14/14:15" becomes 12:13
                    // to 14:15.
                    String[] busTimes = stationTime.split("/");
                    boolean isBol = isHavebus(busTimes[0], busTimes[busTimes.length - 1], false);
                    if (isBol) {
                        isHaveBus = true;
                        text_have_bus.setImageResource(R.drawable.arrival);
                    } else {
                        text_have_bus.setImageResource(R.drawable.ic_no_bus);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 设置起始点与终点上方的时间
     */
    private void setStationStartEndTime(String busTimesStr) {
        // Only text containing ":" changes the labels. A single start-end pair fills both labels,
        // and when the start part contains "起点" its first nine characters are dropped. Any other
        // form hides the end label and second image, swaps the first image and shows the whole
        // text as the start time. A null argument throws and is swallowed.
        try {
            String[] busTimes;
            if (busTimesStr.contains(":")) {
                if (busTimesStr.contains("-") && busTimesStr.split("-").length == 2) {
                    busTimes = busTimesStr.split("-");
                    if (busTimes[0].contains("起点")) {
                        busTimes[0] = busTimes[0].substring(9);
                    }
                    txtViewDriveStartTime.setText(busTimes[0]);
                    txtViewDriveEndTime.setText(busTimes[1]);
                } else {
                    imageView4.setVisibility(View.GONE);
                    imageView3.setImageResource(R.drawable.default_liner);
                    txtViewDriveEndTime.setVisibility(View.GONE);
                    txtViewDriveStartTime.setText(busTimesStr);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 滚动站牌到当前最近站点，并提示距离
     */
    final void scrollToCurrentStation() {
        // Centres the nearest-station view in the strip: scrollX = left - screenWidth/2 + width/2.
        // Example: left 900 and width 120 on a 1080-pixel screen give 900 - 540 + 60 = 420, which
        // puts the view's centre mid-screen. An empty hit rect means no layout yet, so message 1
        // is posted again a second later.
        if (currentStationView != null && isVisible()) {
            Coordinate tag = (Coordinate) currentStationView.getTag();
            Rect rect = new Rect();
            currentStationView.getHitRect(rect);
            if (rect.isEmpty()) {// 尚未布局完成，稍后重试
                mUpdateUIHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                int viewWidth = rect.right - rect.left;
                int scrollX = rect.left - AppConfig.screenWidth / 2 + viewWidth / 2;
                horizontalScrollView.smoothScrollTo(scrollX, 0);
                if (mLocation != null && mLocation.getLatitude() != 0 && mLocation.getLongitude() != 0) {
                    // Degrees are scaled by 100000 into the integer units used for map points
                    // throughout, so a latitude of 39.90872 becomes 3990872.
                    String distance = AppUtils.formatDistance((int)(tag.getLng() * 100000), (int)(tag.getLat() * 100000), mLocation);
                    Toast toast = new Toast(mMainActivity);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, AppConfig.screenHeight / 10);
                    TextView toastText = new TextView(mMainActivity);
                    toastText.setText("距离当前最近站点: " + distance);
                    toastText.setBackgroundResource(android.R.drawable.toast_frame);
                    toastText.setTextColor(Color.WHITE);
                    toast.setView(toastText);
                    toast.show();
                    // The station whose name matches currentStation is redrawn as the selected
                    // annotation; currentStation must already be set by an earlier addPoiOverlays
                    // call.
                    if (poiLists != null) {
                        for (int i = 0; i < poiLists.size(); i++) {
                            if (currentStation.equalsIgnoreCase(((Station) poiLists.get(i)).getName())) {
                                addPoiOverlays(poiLists, i);
                                return;
                            }
                        }
                    }
                } else {
                    AppUtils.showToast(mMainActivity, "定位失败...", Toast.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * Dispatches every click by view id. Several actions close the error panel first, and
     * navigation cases hand their data to the fragment manager as a map.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_stationInfo:
            rlShowError.setVisibility(View.GONE);
            // 查看线路详情
            if (mOutRoute != null && mOutRoute.getRoute() != null) {
                showLineDetailPopupWindow();
                MapMobclickAgent.onEvent(mMainActivity, "ROUTE", "站牌详情点击");
            } else {
                AppUtils.showToast(mMainActivity, "抱歉，无法获取时间票价", Toast.LENGTH_LONG);
            }
            break;
        case R.id.rl_station_info:
            rlShowError.setVisibility(View.GONE);
            if (mOutRoute != null && mOutRoute.getRoute() != null) {
                showLineDetailPopupWindow();
                MapMobclickAgent.onEvent(mMainActivity, "ROUTE", "站牌详情点击");
            } else {
                AppUtils.showToast(mMainActivity, "抱歉，无法获取时间票价", Toast.LENGTH_LONG);
            }
            break;
        case R.id.ll_error:
            rlShowError.setVisibility(View.GONE);
            break;
        case R.id.btn_report_error:// 报错
            HashMap lineDataParams = getLineDataParams();
            if (lineDataParams == null) {
                    baseToast(getActivity(), "线路信息异常,请联系管理员", Toast.LENGTH_SHORT);
                return;
            }else{
                // Type 2 marks an error report; the offline button below sends the same parameters
                // with type 0 and the line name.
                lineDataParams.put("type", 2);
                getMyFragmentManager().replaceFragmentAddBackStack(new ReportErrorFragment(), lineDataParams);
                rlShowError.setVisibility(View.GONE);
                MapMobclickAgent.onEvent(mMainActivity, "UGC", "线路详情-报错");
            }
            break;
        case R.id.btn_update_error:
            showProgressDialog("", "验证中...");
            // The stored user id is empty when none was saved; the eligibility answer comes back
            // to onSuccess as a "queryUGCInfo" ResultList.
            String userId = mMainActivity.preferences.getString("userId", "");
            ugcService.queryUgcInfo(requestResultCallback, userId, true);

            break;
        case R.id.btn_line_honor:
            HashMap data = new HashMap<String, Object>();
            data.put("lineName", mOutRoute.getLineName());
            getMyFragmentManager().replaceFragmentAddBackStack(new LineHonorFragment(), data);

            break;
        case R.id.btn_report_offline:// 已停运
            lineDataParams = getLineDataParams();
            if (lineDataParams == null) {
                baseToast(getActivity(), "线路信息异常,请联系管理员", Toast.LENGTH_SHORT);
                return;
            }
            String lineName = mOutRoute.getLineName();
                lineDataParams.put("type", 0);
                lineDataParams.put("lineName", lineName);
                getMyFragmentManager().replaceFragmentAddBackStack(new ReportErrorFragment(), lineDataParams);
                MapMobclickAgent.onEvent(mMainActivity, "UGC", "线路详情-已停运");
                rlShowError.setVisibility(View.GONE);

            break;
        case R.id.btn_correction:// 我来修改
            showCorrectError();
            break;
        case R.id.btn_alarms_line:// 设置闹铃
            rlShowError.setVisibility(View.GONE);
            if (mOutRoute != null && mOutRoute.getRoute() != null) {
                // Cleared before leaving for the alarm list, which also stops callout passing-line
                // queries until initData runs again.
                isClearOverlay = false;
                getMyFragmentManager().addFragmentOfAlarmStationsSelectList(mOutRoute.getLineName(), mOutRoute.getRoute().getCommonName(), mOutRoute.getCityName(), null);
                MapMobclickAgent.onEvent(mMainActivity, "ROUTE", "站牌闹钟点击");
            } else {
                AppUtils.showToast(mMainActivity, "抱歉，暂时无法设置闹钟", Toast.LENGTH_LONG);
            }
            break;
        case R.id.btn_favorite_line:// 收藏
            this.rlShowError.setVisibility(View.GONE);
            // Only the button and isFavorited change here; the store is written in onDestroyView,
            // so after two presses the original state is written again.
            isFavoritedOperator = true;
            if (isFavorited) {
                btnFavoritedLine.setText("收藏");
                btnFavoritedLine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.item_normal, 0, 0);
                isFavorited = false;
                AppUtils.showToast(mMainActivity, "已取消", Toast.LENGTH_SHORT);
                MapMobclickAgent.onEvent(mMainActivity, "ROUTE", "站牌界面取消收藏线路");
            } else {
                btnFavoritedLine.setText("取消");
                btnFavoritedLine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.item_pressed, 0, 0);
                isFavorited = true;
                MapMobclickAgent.onEvent(mMainActivity, "ROUTE", "站牌界面收藏线路");
                AppUtils.showToast(mMainActivity, "已收藏", Toast.LENGTH_SHORT);
            }
            break;
        case R.id.text_refresh:// 刷新实时公交
        case R.id.img_refresh:
            // The spinning icon is cleared in onSuccess only when a position answer reports
            // "success".
            Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tip);
            img_refresh.startAnimation(operatingAnim);
            refreshRealTimeBusInfo(bundle.getString("cityName"),bundle.getString("lineName"));
            break;
        case R.id.img_back_tracking:
            new ReturnToRouteThread(this).start();
            MapMobclickAgent.onEvent(mMainActivity, "ROUTE", "站牌返程点击");
            break;
        case R.id.btn_zoom_in:
            if(mMapView != null){
                mMapView.zoomIn(btn_zoom_in,btn_zoom_out);
            }
            MapMobclickAgent.onEvent(mMainActivity, "v655_start_end_map", "起终点地图_放大按钮");
            break;
        case R.id.btn_zoom_out:
            if(mMapView != null){
                mMapView.zoomOut(btn_zoom_in,btn_zoom_out);
            }
            MapMobclickAgent.onEvent(mMainActivity, "v655_start_end_map", "起终点地图_缩小按钮");
            break;
        // 我的位置
        case R.id.btn_my_loc:
            if (mLocation == null) {
                AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
            } else {// 将当前位置设置为屏幕中心
                // The view shift is set to 0 before centring so the location sits in the exact
                // middle; longitude becomes x and latitude y, both scaled by 100000, animated over
                // 500 ms.
                if (mMapRenderer != null) {
                    mMapRenderer.setViewShift(0);
                    mMapRenderer.beginAnimations();
                    mMapRenderer.setWorldCenter(new Point((int)(mLocation.getLongitude() * 100000), (int)(mLocation.getLatitude() * 100000)));
                    mMapRenderer.commitAnimations(500, 0);
                }
            }
            break;
        case R.id.btn_follow_line: {// 关注线路
            String followUserId = mMainActivity.preferences.getString("userId", "");
            String followLineName = mOutRoute.getLineName();
            // Fullness is read before saving because saveFollowLine adds entries; with 20 or more
            // already followed, saveFollowLine only shows the limit toast and neither the success
            // toast nor the remote commit follows.
            boolean followFull = mLineDataDBService.getFollowList(1, 30).size() >= 20;
            saveFollowLine(followLineName, followUserId);
            if (followFull) {
                break;
            }
            baseToast(getActivity(), "成功关注", Toast.LENGTH_SHORT);
            mLineDataService.commitFollow(requestResultCallback, followUserId, "0", followLineName, new JSONObject().toString(), false);
            break;
        }
        case R.id.btn_walk_to_start: {// 步行到起点站
            if (mMainActivity.getCurrentLocation() != null) {
                OUTPoiObject startPoi = new OUTPoiObject();
                Location currentLocation = mMainActivity.getCurrentLocation();
                startPoi.setLat((int) (currentLocation.getLatitude() * 100000));
                startPoi.setLon((int) (currentLocation.getLongitude() * 100000));
                startPoi.setName(currentLocation.getExtras().getString("address"));
                startPoi.setType("");
                // Part 0 of "stationlatlon" is read as longitude and part 1 as latitude; the walk
                // plan goes from the current location to the first station.
                String[] lonlat = ((Station) mOutRoute.getRoute().getStations().get(0)).getStationlatlon().split(",");
                OUTPoiObject endPoi = new OUTPoiObject();
                endPoi.setLon((int) (Double.parseDouble(lonlat[0]) * 100000));
                endPoi.setLat((int) (Double.parseDouble(lonlat[1]) * 100000));
                endPoi.setName(((Station) mOutRoute.getRoute().getStations().get(0)).getName());
                endPoi.setType("");
                getMyFragmentManager().addFragmentOfWalkPlans(startPoi, endPoi, null, false);
                break;
            }
            Toast.makeText(getActivity(), "人家需要联网嘛~~", Toast.LENGTH_SHORT).show();
            break;
        }
        case R.id.linearLayout_line_station:// 中间站牌点击事件
            // The station view carries its name and coordinate as tags; the click time holds off
            // location-driven reselection for 30 seconds, and the name is matched
            // case-insensitively in poiLists to select that annotation.
            clickStationCurrentTime = System.currentTimeMillis();
            mSelectStationName = v.getTag(R.id.str_action).toString();
            mSelectCoordinate = (Coordinate) v.getTag(R.id.coordinate);
            if (poiLists != null) {
                for (int i = 0; i < poiLists.size(); i++) {
                    if (mSelectStationName.equalsIgnoreCase(((Station) poiLists.get(i)).getName())) {
                        Station station = (Station) poiLists.get(i);
                        addPoiOverlays(poiLists, i);
                        break;
                    }
                }
            }
            break;
        case R.id.btnTitleRight:// 刷新，更新实时公交运行状态信息
            getCurrentRealtimeInfo();
            break;
        // Despite its list-mode label this button goes back, closing the error panel first when it
        // is open.
        case R.id.btnTitleRight2:// 返回
            onBackPress();
            break;
        default:
            break;
        }
    }

    @Override
    public void onPoiSelected(String name, Point gp) {
    }

    /**
     * Dismisses the dialog for every answer and ignores answers once the fragment is destroyed.
     * Position answers add one annotation per bus without clearing earlier ones; an OUTRoute
     * replaces the route, flips isOppositeLine and reruns initData; a ResultList is routed by its
     * revType.
     */
    @Override
    public void onSuccess(Object data) {
    	dissProgressDialog();
        if (isDestroy) {
            return;
        }
        if (data instanceof NewRealTimeBusInfo) {
            NewRealTimeBusInfo robj = (NewRealTimeBusInfo) data;
            if ("success".equals(robj.getStatus())) {
                ArrayList list = robj.getList();
                for (int i = 0; i < robj.getList().size(); i++) {
                    if (i == 0) {
                        // nextStaIndex comes only from the first bus entry; a non-numeric value
                        // throws out of onSuccess.
                        nextStaIndex = Integer.parseInt((String) ((Map) list.get(i)).get("nextStaIndex"));
                    }
                    String nearLonlat = (String) ((Map) list.get(i)).get("nearLonlat");
                    // "nearLonlat" is read as "longitude,latitude"; each bus marker is centred on
                    // its point with hotspot (0.5, 0.5).
                    Double strLon = Double.parseDouble(nearLonlat.split(",")[0]);
                    Double strLat = Double.parseDouble(nearLonlat.split(",")[1]);
                    Annotation anno = new Annotation(2, new Point((int)(strLon * 100000), (int)(strLat * 100000)),
                            8001, new Vector2D(0.5f, 0.5f));
                    mMapView.addAnnotation(anno);
                }
                img_refresh.clearAnimation();
            }
        }
        if (data instanceof RealtimeList) {
            RealtimeList rl = (RealtimeList) data;
        } else if (data instanceof RealtimeInfo) {
            try {
                RealtimeInfo realtimeInfo = (RealtimeInfo) data;
                if (realtimeInfo != null) {
                    dissProgressDialog();
                    // Reads the first location of the first bus; a null name gives the busy toast,
                    // and an empty list or missing part throws into the catch, which shows the
                    // same toast.
                    String name = ((RealtimeInfo.BusInfos.BusInfo.Locations.Location) ((RealtimeInfo.BusInfos.BusInfo) realtimeInfo
                            .getBusInfos().getBusInfo().get(0)).getLocations().getLocation().get(0)).getName();
                    if (name == null) {
                       Toast.makeText(mMainActivity, "实时公交数据查询繁忙，请您稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                dissProgressDialog();
                Toast.makeText(mMainActivity, "实时公交数据查询繁忙，请您稍后再试", Toast.LENGTH_SHORT).show();
            }
        } else if (data instanceof OUTRoute) {
            mOutRoute = (OUTRoute) data;
            isOppositeLine = !isOppositeLine;
            initData();
        } else if (data instanceof ResultList) {
            ResultList rl = (ResultList) data;
            if (rl != null) {
                String revType = rl.getRevType();
                if ("queryUGCInfo".equals(revType)) {
                    // 0 opens registration, 1 opens the correction page with the line data plus
                    // the route, and 2 shows the under-review toast; other values do nothing.
                    int isCheck = Integer.parseInt(rl.getObj().toString());
                    if (isCheck == 0) {// 不符合条件
                        // 跳转到注册页
                        getMyFragmentManager().addFragmentOfUGCRegister();
                    } else if (isCheck == 1) {// 符合
                        HashMap lineDataParams = getLineDataParams();
                        if (lineDataParams == null) {
                                baseToast(getActivity(), "线路信息异常,请联系管理员", Toast.LENGTH_SHORT);
                            return;
                        }else{
                            lineDataParams.put("from", "FmLineDetailFragment");
                            lineDataParams.put("mOutRoute", mOutRoute);
                            getMyFragmentManager().replaceFragmentAddBackStack(new LineCorrectFragment(), lineDataParams);
                            rlShowError.setVisibility(View.GONE);
                            MapMobclickAgent.onEvent(mMainActivity, "UGC", "线路详情-我来修改");
                        }
                    } else if (isCheck == 2) {// 审核中
                        baseToast(getActivity(), "守护用户审核中...", Toast.LENGTH_SHORT);
                    }
                    return;
                } else if ("PhPassLineMatchParserHandler".equals(revType)) {
                    // The selected coordinate is copied onto the first passing line and into the
                    // OUTStation, which keeps it for the station alarm.
                    isClearOverlay = false;
                    List passline = rl.getList();
                    if (passline != null && passline.size() == 0) {
                        AppUtils.showToast(getActivity(), "没有此站点信息", Toast.LENGTH_SHORT);
                        return;
                    }
                    ((PassLine) passline.get(0)).setLine_latlon(mSelectCoordinate);
                    OUTStation outStation = new OUTStation();// 将数据封装到OUTStation对象中
                    outStation.setPassLines(passline);
                    outStation.setStationName(mSelectStationName);
                    outStation.setSource(((PassLine) passline.get(0)).getSource());
                    outStation.setStationCoordinate(mSelectCoordinate);// 保存经纬度信息，用于站点闹铃
                    getMyFragmentManager().addFragmentOfPassline(outStation, -1);
                    MapMobclickAgent.onEvent(mMainActivity, "ROUTE", "站牌返程点击");
                    return;
                }
            }
        }
    }

    @Override
    public void onFail(Exception e) {
    	dissProgressDialog();
        super.onFail(e);
    }

    /**
     * Sends the city and line names as request parameters; the answer goes to
     * requestResultCallback.
     */
    private void refreshRealTimeBusInfo(String cityName, String lineName) {
        List<KeyValuePair> params = new ArrayList<KeyValuePair>();
        params.add(new KeyValuePair("cityName", cityName));
        params.add(new KeyValuePair("lineName", lineName));
        UserRequests.requestBusLocation(getActivity(),requestResultCallback, httpGet, params);//调取接口刷新
    }

    /**
     * Icon 4 plans a walk from the current location to the last selected station's coordinate,
     * titled with the callout text, which includes the distance; without a location only a toast
     * appears. Icon 3 asks for lines passing the selected station, only while isClearOverlay is
     * true, falling back to the app's city name when the route has none.
     */
    @Override
    public void onAnnotationClicked(Annotation anno, int rightIconIndex) {

        switch (rightIconIndex) {
        case 4:// 步行引导
            try {
                if (coordinate != null) {
                    OUTPoiObject desPoi = new OUTPoiObject();
                    desPoi.setLat((int) (coordinate.getLat() * 100000));
                    desPoi.setLon((int) (coordinate.getLng() * 100000));
                    desPoi.setName(anno.getTitle());
                    desPoi.setType("");

                    OUTPoiObject startPoi = new OUTPoiObject();
                    Location me_location = mMainActivity.getCurrentLocation();
                    if (me_location == null) {
                        Toast.makeText(mMainActivity, "正在定位中...", Toast.LENGTH_SHORT).show();
                    }else {
                        startPoi.setLat((int) (me_location.getLatitude() * 100000));
                        startPoi.setLon((int) (me_location.getLongitude() * 100000));
                        startPoi.setName(me_location.getExtras().getString("address"));
                        startPoi.setType("");
                        MapMobclickAgent.onEvent(mMainActivity, "LINES", "点击站点气泡引导");
                        getMyFragmentManager().addFragmentOfWalkPlans(startPoi, desPoi, null, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 3:// 站点所经过路线
            try {
                if (isClearOverlay) {// 查询站点经过的路线
                    showProgressDialog(R.string.last_dialog_title, R.string.last_dialog_message);
                    String cityName = "";
                    if (mOutRoute.getCityName() == null) {
                        cityName = AppUtils.getCityName(mMainActivity);
                    } else {
                        cityName = mOutRoute.getCityName();
                    }
                    ActionDataHelper.requestPassLineMatch(mMainActivity, asyncHttpPost, cityName, mSelectStationName, requestResultCallback);
                    MapMobclickAgent.onEvent(mMainActivity, "ROUTE", "点击站的站点进入站点经过路线界面");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    /**
     * The limit is checked against the list size before saving, so any count up to 19 allows a
     * save. The same DBFollowPerson is saved again with only its follow id changed, so the
     * opposite direction gets the same user, type 0 and empty JSON data.
     */
    public void saveFollowLine(String lineName, String userId) {
        List usableFollowLines = mLineDataDBService.getFollowList(1, 30);
        int followLineSize = usableFollowLines.size();
        if (followLineSize >= 20) {
            baseToast(getActivity(), "最多只能关注20条线路",
                    Toast.LENGTH_SHORT);
        } else {
            DBFollowPerson person = new DBFollowPerson();
            person.setFollowId(lineName);
            person.setType(0);
            person.setUserId(userId);
                person.setJsonData(new JSONObject().toString());
            mLineDataDBService.saveFollow(person);
            // 同时关注反向线路
            String oppositeName = mOutRoute.getRoute().getOppositeName();
            if(!AppUtils.isEmpty(oppositeName)){
                person.setFollowId(oppositeName);
                mLineDataDBService.saveFollow(person);
            }
        }
    }

    /** 修正或报错 */
    private void showCorrectError() {
        // The disclaimer shows only while "FirstLoadErrorDialog" is false, and the panel opens
        // only when it is already true; this method never writes the flag, and since the dialog
        // does not block, a first call shows just the dialog.
        isClearOverlay = false;
        if (!mMainActivity.preferences.getBoolean("FirstLoadErrorDialog", false)) {
            showDisclaimerDialog();
        }
        if (mMainActivity.preferences.getBoolean("FirstLoadErrorDialog", false)) {
            rlShowError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Agree and cancel are handled by listener objects that hold this fragment and the dialog.
     */
    private void showDisclaimerDialog() {
        final CustomProgressDialog updateDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.layout_alert_dialog);
        updateDialog.show();
        LinearLayout ll_hasupdate = (LinearLayout) updateDialog.findViewById(R.id.ll_dialog_content);
        ll_hasupdate.setVisibility(View.VISIBLE);
        TextView contentTitle = (TextView) updateDialog.findViewById(R.id.txt_dialog_title);
        contentTitle.setText("使用条款");
        TextView contentBody = (TextView) updateDialog.findViewById(R.id.txt_dialog_content);
        Button btnCancel = (Button) updateDialog.findViewById(R.id.btn_dialog_two);
        btnCancel.setText("取消");
        Button btnConfirm = (Button) updateDialog.findViewById(R.id.btn_dialog_one);
        btnConfirm.setText("同意");
        contentBody.setGravity(Gravity.LEFT);
        contentBody.setText("您提交的报错或改错信息将在24小时内审核，恶意提交数据的设备将被拉黑，突出贡献者会有记录和奖励！");
        btnConfirm.setOnClickListener(new DisclaimerAgreeListener(this,updateDialog));
        btnCancel.setOnClickListener(new DisclaimerCancelListener(this,updateDialog));
    }

    /** 弹出线路详情（首末班时间、票价等） */
    private void showLineDetailPopupWindow() {
        // Full-screen popup whose content taps go to LineDetailPopupClickListener; the title reads
        // "name(first--last)". Information is joined in a fixed order: first-bus time, last-bus
        // time, card, fare, length, interval, company; fare and length, and interval and company,
        // share a line with no separator.
        View contentView = LayoutInflater.from(mMainActivity).inflate(R.layout.popup_linedetail_info, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setOnClickListener(new LineDetailPopupClickListener(this, popupWindow));
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_bg));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(null);
        popupWindow.update();
        TextView txtLineName = (TextView) contentView.findViewById(R.id.tv_lineName);
        TextView txtLineInfo = (TextView) contentView.findViewById(R.id.tv_lineInfo);
        Route route = mOutRoute.getRoute();
        if (route != null) {
            ArrayList stations = route.getStations();
            if (stations != null && !stations.isEmpty()) {
                int size = stations.size();
                txtLineName.setText(route.getCommonName() + "(" + ((Station) stations.get(0)).getName() + "--"
                        + ((Station) stations.get(size - 1)).getName() + ")");
            }
            OUTLine.Information information = route.getInformation();
            StringBuilder builder = new StringBuilder();
            builder.append(information.getOrig_time()).append("\r\n");
            builder.append(information.getDest_time()).append("\r\n");
            builder.append(information.getCard()).append("\r\n");
            builder.append(information.getCarfare()).append("");
            builder.append(information.getLength()).append("\n");
            builder.append(information.getInterval_time()).append("");
            txtLineInfo.setText(builder.append(information.getCompany()).toString());
        }
        popupWindow.showAtLocation((ViewGroup) mMainActivity.getWindow().getDecorView(), Gravity.CENTER, -15, 15);
    }
    
    /**
     * Drops poiLists, every annotation and the route line, disables the compass and resets the
     * view shift; nothing happens without a map view. onDestroyView calls it.
     */
    public void cleanMapOverlays(boolean isClear) {
        if (mMapView != null) {
            poiLists = null;
            mMapView.clearAllAnnotations();
            if (mLineItemizedOverlay != null && mMapRenderer != null) {
                mLineItemizedOverlay.clean();
            }
            disableCompass();
            if (mMapRenderer != null) {
                mMapRenderer.setViewShift(0);
            }
        }
    }

    /**
     * 展示底部的布局
     * 
     * @param animation
     */
    private void viewDisplayStationBoard(boolean animation) {
        // The board is made visible and the zoom buttons hidden before the slide starts; true
        // slides it in from the bottom and false slides it out, using the shared animations whose
        // listeners initViews bound to this fragment.
        linearLayoutBottom.setVisibility(View.VISIBLE);
            ll_zoom.setVisibility(View.GONE);
        if (animation) {
            linearLayoutBottom.startAnimation(push_up_in);
        } else {
            linearLayoutBottom.startAnimation(push_down_out);
        }
    }

    /**
     * isShown is true only when the board and every ancestor are visible.
     */
    public boolean isVisibleStatinBoard() {
        return linearLayoutBottom.isShown();
    }

    public void hideErrorDialog() {
        rlShowError.setVisibility(View.GONE);
    }

    public boolean isShowErrorDialog() {
        return rlShowError.isShown();
    }

    /** 展示线路经过的站牌 */
    void viewRoutePassLine(OUTRoute mOutRoute) {
        // Nothing is drawn when the route has exactly two line points. Path coordinates become
        // Points with x = longitude and y = latitude, each times 100000, and stations are
        // annotated with none selected.
        if (mOutRoute == null) {
            return;
        }
        Route route = mOutRoute.getRoute();
        if (route == null) {
            return;
        }
        ArrayList line = route.getLines();
        if (line != null && line.size() == 2) {
            return;
        }
        RouteObject routeObject = new RouteObject();
        ArrayList r = new ArrayList();
        double tmpLongitude;
        double tmpLatitude;
        for (int i = 0; i < line.size(); i++) {
            Coordinate coodrinate = (Coordinate) line.get(i);
            tmpLongitude = coodrinate.getLng();
            tmpLatitude = coodrinate.getLat();
            r.add(new Point((int)(tmpLongitude * 100000), (int)(tmpLatitude * 100000)));
        }
        routeObject.setLinePath(r);
        if (mLineItemizedOverlay != null)
            mLineItemizedOverlay.setRouteObj(routeObject);

        // 给站点添加标注
        if (route.getStations() != null) {
            addPoiOverlays(route.getStations(), -1);
        }

        // 求中值
        ArrayList stas = route.getStations();
        // Despite the names, lWX holds latitude and lWY longitude, so minx/maxx end up as
        // longitude and miny/maxy as latitude. Example: stations from 116.30 to 116.40 east and
        // 39.90 to 39.96 north give a centre of (11635000, 3993000).
        int stationCount = stas.size();
        int minx = Integer.MAX_VALUE;
        int miny = Integer.MAX_VALUE;
        int maxx = Integer.MIN_VALUE;
        int maxy = Integer.MIN_VALUE;
        int lWX;
        int lWY;
        for (int i = 0; i < stationCount; ++i) {
            Coordinate coord = ((Station) stas.get(i)).getCoordinate();
            lWX = (int) (coord.getLat() * 100000);
            lWY = (int) (coord.getLng() * 100000);
            minx = Math.min(minx, lWY);
            miny = Math.min(miny, lWX);
            maxx = Math.max(maxx, lWY);
            maxy = Math.max(maxy, lWX);
        }
        int mx = (minx + maxx) / 2;
        int my = (miny + maxy) / 2;
        
        // The fit-to-stations view is used only without a usable location, so a known position
        // keeps the centring on the nearest station done in addPoiOverlays.
        if (mMapView != null && mMapRenderer != null
                && (mLocation == null || mLocation.getLatitude() == 0 || mLocation.getLongitude() == 0)) {
            DisplayMetrics dm = new DisplayMetrics();
            mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // getZoomLevel receives width and height, then minimum latitude, minimum longitude,
            // maximum latitude and maximum longitude in degrees.
            int zoom = AppUtils.getZoomLevel(dm.widthPixels, dm.heightPixels, miny / 100000.0, minx / 100000.0, maxy / 100000.0, maxx / 100000.0);
            mMapRenderer.beginAnimations();
            mMapRenderer.setWorldCenter(new Point(mx, my));
            // The renderer's levels run the other way, from the street up to 14.
            mMapRenderer.setZoomLevel(14 - zoom);
            mMapRenderer.commitAnimations(500, 0);
        }

    }

    // 添加站点标注
    private void addPoiOverlays(List stations, final int keyStation) {
        // The nearest station is found in the route's own station list, not in the list being
        // drawn. Icons follow override order: ordinary, selected, then start or end with a lower
        // hotspot, then nearest while isNearStation is false, so with keyStation 0 the start icon
        // wins over the selected one.
        this.poiLists = stations;// 保存站点列表
        this.poiIndex = keyStation;
        arrayListStation = mOutRoute.getRoute().getStations();
        String currentStationName = getCurrentStationName(arrayListStation);
        currentStation = currentStationName;
        // Earlier annotations are removed so that each call draws the station set exactly once.
        mMapView.clearAnnotations();
        int siz = stations.size();
        Station sta;

        for (int i = 0; i < siz; ++i) {
            sta = (Station) stations.get(i);
            Vector2D hotspot = new Vector2D(0.5f, 0.5f);// 添加普通标注...
            int drawableId = 3;
            if (i == keyStation) {// 选中站点
                drawableId = 2;
            }

            if (i == 0) {// 起点..
                drawableId = 2002;
                hotspot = new Vector2D(0.5f, 0.82f);
            }

            if (i == siz - 1) {// 终点
                drawableId = 2003;
                hotspot = new Vector2D(0.5f, 0.82f);
            }

            // 标注离当前位置最近的站点
            if (currentStationName.equals(sta.getName()) && !isNearStation) {
                drawableId = 8000;
                nearStationPoint = new Point((int)(sta.getCoordinate().getLng() * 100000), (int)(sta.getCoordinate().getLat() * 100000));
                if (isFirstNear) {
                    mMapRenderer.setWorldCenter(new Point((int)(sta.getCoordinate().getLng() * 100000), (int)(sta.getCoordinate().getLat() * 100000)));
                }
            }

            final Annotation annotation = new Annotation(2, new Point(
                    (int)(sta.getCoordinate().getLng() * 100000), (int)(sta.getCoordinate().getLat() * 100000)), drawableId, hotspot);
            final String distance = AppUtils.formatDistance((int)(sta.getCoordinate().getLng() * 100000),
                    (int)(sta.getCoordinate().getLat() * 100000), mLocation);
            annotation.setTitle(sta.getName() + "      " + distance);
            // 中间站点显示序号
            if (i != 0 && i != siz - 1 && !currentStationName.equals(sta.getName())) {
                // Middle stations show their 1-based position, so index 4 shows "5"; the start,
                // end and nearest stations show none.
                annotation.setIconText("" + (i + 1), 0xff0000ff, hotspot);
                annotation.setIconTextSize(1);
            }
            final CalloutStyle calloutStyle = annotation.getCalloutStyle();
            calloutStyle.anchor.set(0.5f, 0.0f);
            calloutStyle.rightIcon = 106;
            // 直接让点定位在地图上并显示文字...
            if (currentStationName.equals(sta.getName()) && isFirstNear) {
                mMapView.deselectAnnotation();
                mMapView.selectAnnotation(annotation);
                annotation.showCallout(true);
                coordinate = sta.getCoordinate();
                if (mMapRenderer != null) {
                    mMapRenderer.beginAnimations();
                    mMapRenderer.setWorldCenter(new Point((int)(coordinate.getLng() * 100000), (int)(coordinate.getLat() * 100000)));
                    mMapRenderer.commitAnimations(500, 0);
                }
                mSelectStationName = sta.getName();
                mSelectCoordinate = coordinate;
                clickStationCurrentTime = System.currentTimeMillis();
                isNearStation = true;
                isFirstNear = false;
            }
            annotation.setCalloutStyle(calloutStyle);
            mMapView.addAnnotation(annotation);// 添加标注...

            // The requested station is selected after the nearest one in loop order, so whichever
            // comes later in the list ends up selected.
            if (i == keyStation) {// 选中站点
                mMapView.deselectAnnotation();
                mMapView.selectAnnotation(annotation);
                annotation.showCallout(true);

                coordinate = sta.getCoordinate();
                if (mMapRenderer != null) {
                    mMapRenderer.beginAnimations();
                    mMapRenderer.setWorldCenter(new Point((int)(coordinate.getLng() * 100000), (int)(coordinate.getLat() * 100000)));
                    mMapRenderer.commitAnimations(500, 0);
                }
                mSelectStationName = sta.getName();
                mSelectCoordinate = coordinate;
                clickStationCurrentTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Clearing isNearStation lets the nearest station get its own icon again on the redraw;
     * showSelectMapPoi clamps the index.
     */
    @Override
    public void onAnnotationSelected(Annotation anno, int index) {
        isNearStation = false;
        showSelectMapPoi(index);
    }

    /**
     * A corrected position from the location overlay replaces the raw one. Reselection only
     * happens while the station board is shown and more than 30 seconds after the last selection;
     * removing pending messages first keeps a burst of fixes from queueing duplicates.
     */
    @Override
    public void onLocationChange(Location l) {
        mLocation = l;
        if (this.mLocation != null) {
            if (myLocationOverlay != null) {
                if (myLocationOverlay.getMapLocation() != null) {// 获取修正后的地理位置
                    mLocation = myLocationOverlay.getMapLocation();
                }
                myLocationOverlay.onLocationChanged(mLocation);
                myLocationOverlay.updateOverlay();
            }/* 标注位置 */

            /** 滑动到当前位置 */
            if (linearLayoutBottom.isShown()&&System.currentTimeMillis() - clickStationCurrentTime > 30 * 1000) {
                if (linearLayoutBottom.isShown()&&mOutRoute != null) {
                    arrayListStation = mOutRoute.getRoute().getStations();
                    // getCurrentStation reloads mLocation from the activity, replacing any
                    // corrected position stored above.
                    String tempStationName = getCurrentStationName(arrayListStation);
                    if (tempStationName != null && currentStation != null && tempStationName != null) {
                        // Clears the selection when the nearest station has changed or no longer
                        // matches the selected name; message 1 follows message 0 by half a second.
                        if (!currentStation.equals(tempStationName) || !currentStation.equals(mSelectStationName)) {
                            mSelectStationName = null;
                            mSelectCoordinate = null;
                            mUpdateUIHandler.removeMessages(0);
                            mUpdateUIHandler.sendEmptyMessage(0);
                            mUpdateUIHandler.removeMessages(1);
                            mUpdateUIHandler.sendEmptyMessageDelayed(1, 500);
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断当前线路是否已收藏
     */
    public boolean checkFavorited() {
        // Sets the button text and icon to match the store and returns the result; without
        // lineService it returns false and leaves the button unchanged.
        if (lineService != null) {
            if (lineService.isFavorite(mOutRoute)) {
                btnFavoritedLine.setText("取消");
                btnFavoritedLine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.item_pressed, 0, 0);
                return true;
            } else {
                btnFavoritedLine.setText("收藏");
                btnFavoritedLine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.item_normal, 0, 0);
            }
        }
        return false;

    }

    /**
     * Queries the follow table for this line and for its opposite direction, with the stored user
     * id and type 0.
     */
    private void isFollow() {
        if (mOutRoute != null) {
            String userId = mMainActivity.preferences.getString("userId", "");
            Route route = mOutRoute.getRoute();
            String lineName = mOutRoute.getLineName();
            String oppositeName = route.getOppositeName();
            mLineDataDBService.queryFollow(lineName, userId, 0);//判断关注表中是否含有公交数据表数据
            mLineDataDBService.queryFollow(oppositeName,userId,0);
        }
    }

    /**
     * Returns "" for an empty or null list; the distance scan runs twice when a station is found.
     */
    private String getCurrentStationName(ArrayList poiLists) {
        if (getCurrentStation(poiLists) != null) {
            return getCurrentStation(poiLists).getName();
        }
        return "";
    }

    /**
     * Linear scan for the station closest to the activity's current location; a distance of 0
     * doubles as "nothing yet", and stations without coordinates are skipped. With no location the
     * first station is returned, and an empty or null list gives null.
     */
    private Station getCurrentStation(ArrayList poiLists) {
        Double distance1 = 0.0;
        Station resultStation = null;
        if (poiLists != null && poiLists.size() != 0) {
            resultStation = (Station) poiLists.get(0);
            for (Object object : poiLists) {
                Station stationPoint = (Station) object;
                Coordinate coordinate = stationPoint.getCoordinate();
                mLocation = mMainActivity.getCurrentLocation();
                if (coordinate != null && mLocation != null) {
                    Double distance2 = AppUtils.getDistance(coordinate.getLng(), coordinate.getLat(),
                            mLocation.getLongitude(), mLocation.getLatitude());
                    if (distance1 == 0 || distance2 < distance1) {
                        distance1 = distance2;
                        resultStation = stationPoint;
                    }
                }
            }
        }
        return resultStation;
    }

    /**
     * 获取线路详情参数
     */
    private HashMap getLineDataParams() {
        // Returns null when the route has no stations or an empty line name, and callers then show
        // the line-data error toast. The map holds "lineName", "listStation" as JSON objects and
        // "lineInfo" as a string.
        String lineName = mOutRoute.getLineName();
        List stationInfo = getStationInfo(mOutRoute);
        JSONObject lineInfo = getLineInfo(mOutRoute);
        if (stationInfo.size() == 0 || lineInfo == null || lineName.length() == 0) {
           return null;
        }
        HashMap data = new HashMap();
        data.put("lineName", lineName);
        data.put("listStation", stationInfo);
        data.put("lineInfo", lineInfo.toString());
        return data;
    }

    /**
     * 获取站点信息
     */
    private List getStationInfo(OUTRoute route) {
        // One JSON object per station, with both update flags false and "stationLonlat" as
        // longitude and latitude separated by a space. A JSONException ends the loop and returns
        // the objects built so far.
        List ll = new ArrayList();
        try {
            JSONObject json;
            ArrayList stations = route.getRoute().getStations();
            for (Station station : (ArrayList<Station>) stations) {
                json = new CustomJSONObject();
                json.put("stationName", station.getName());
                Coordinate coordinate = station.getCoordinate();
                double lng = coordinate.getLng();
                double lat = coordinate.getLat();
                String lonlat = lng + " " + lat;
                json.put("isUpdateLocation", false);
                json.put("isUpdateName", false);
                json.put("stationLonlat", lonlat);
                ll.add(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ll;
    }

    /**
     * 获取线路时间与票价信息
     */
    private JSONObject getLineInfo(OUTRoute map) {
        // Empty fields get default texts first. The label before the first ":" is cut off, so
        // "...:6:00-22:40" leaves "6:00-22:40", and isNormalTimeType is true only when both ends
        // match H:mm or HH:mm with hours 0 to 23. Several windows set it false with "00:00" ends;
        // text without ":" sets no flag at all.
        JSONObject json = null;
        try {
            json = new JSONObject();
            OUTLine.Information information = map.getRoute().getInformation();
            String originalTime = information.getOrig_time();
            if(AppUtils.isEmpty(originalTime)){
                originalTime = "首末班车时间:00:00-00:00";
            }
            String intervalTime = information.getInterval_time();
            if(AppUtils.isEmpty(intervalTime)){
                intervalTime = "发车间隔:0分钟";
            }
            String ticketPrice = information.getCarfare();
            if(AppUtils.isEmpty(ticketPrice)){
                ticketPrice = "票价(元):1.00";
            }
           
            String originalTimeTemp;
            String destinationTimeTemp;
            String intervalTimeTemp = "";
            if (originalTime.contains(":")) {
                originalTime = originalTime.substring(originalTime.indexOf(":") + 1, originalTime.length());
                if (originalTime.contains("-") && originalTime.split("-").length == 2) { // 简单型
                    String[] temp = originalTime.split("-");
                    originalTimeTemp = temp[0];
                    destinationTimeTemp = temp[1];
                    String regex = "^(([0-1]?[0-9])|([2][0-3])):([0-5]?[0-9])$";// 匹配时间 H:mm 或 HH:mm
                    boolean originalIsTime = originalTimeTemp.matches(regex);
                    boolean destinationIsTime = destinationTimeTemp.matches(regex);
                    if(!originalIsTime || !destinationIsTime){
                        json.put("isNormalTimeType", false);
                    } else {
                        json.put("isNormalTimeType", true);
                    }
                } else {
                    json.put("isNormalTimeType", false);
                    originalTimeTemp = "00:00";
                    destinationTimeTemp = "00:00";
                }
            } else {
                originalTimeTemp = "00:00";
                destinationTimeTemp = "00:00";
            }

            // The interval keeps only the part between the first and second ":" and cuts at the
            // minutes unit, so the default text becomes "0".
            if (intervalTime.contains(":")) {
                intervalTime = intervalTime.split(":")[1];
                int indexFenZhong = intervalTime.indexOf("分钟");
                intervalTimeTemp = indexFenZhong < 0 ? intervalTime : intervalTime.substring(0, indexFenZhong);
            }

            // The price keeps the part between the first and second ":" and cuts at any "(", so
            // the default text becomes "1.00".
            if (ticketPrice.contains(":")) {
                ticketPrice = ticketPrice.split(":")[1];
                if (ticketPrice.contains("(")) {
                    int indexKuoHao = ticketPrice.indexOf("(");
                    ticketPrice = ticketPrice.substring(0, indexKuoHao);
                }
            }
            json.put("tempTime", originalTime);// 原始时间段
            json.put("originalTime", originalTimeTemp);// 首班时间
            json.put("destinationTime", destinationTimeTemp);// 末班时间
            json.put("interval", intervalTimeTemp);
            json.put("ticketPrice", ticketPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * No gesture callback consumes events; each returns false or does nothing.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Only swaps the field; nothing is redrawn until initData runs.
     */
    public void setOutRoute(OUTRoute obj) {
        this.mOutRoute = obj;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Clears the map, then writes the favorite change. After a deletion the returned count forms
     * the key "<count>_line" in "sp_line", and a name found there is appended to the
     * comma-separated "del_line": with "del_line" holding "A" and "2_line" holding "B", a count of
     * 2 gives "A,B". Lifecycle listeners hear of onDestroyView last.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanMapOverlays(isClearOverlay);
        if (isFavoritedOperator) {
            if (isFavorited) {
                lineService.insertFavoritedByOutRoute(mOutRoute);
            } else {
               
                int deleteCount = lineService.deleteFavoritedLine(mOutRoute);
                String usersLine = sp_line.getString("del_line", "");// 取消收藏线路
                String tmpLineName
                = sp_line.getString(deleteCount + "_line", "");
                if (!tmpLineName.equalsIgnoreCase("")) {

                    StringBuilder stringBuilder = new StringBuilder();
                    if(usersLine.equalsIgnoreCase("")){
                        stringBuilder.append(tmpLineName);
                    }else{
                        stringBuilder.append(usersLine).append(",").append(tmpLineName);
                    }

                    SharedPreferences.Editor editor = sp_line.edit();
                    editor.putString("del_line", stringBuilder.toString());
                    editor.commit();
                }
            }
            isFavoritedOperator = false;
        }
        setLifeListener(LifecycleEvent.onDestroyView);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 实时公交查询
     */
    private void getCurrentRealtimeInfo() {
        // Asks for real-time info on this line at the station nearest the user; exceptions are
        // only printed.
        try {
            showProgressDialog("", "查询中");
            ActionManager.getInstance().getBusApi().queryRealtimeInfo(mMainActivity, requestResultCallback, mOutRoute.getLineName(),
                    getCurrentStationName(mOutRoute.getRoute().getStations()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对应的地图标注点
     */
    private void showSelectMapPoi(int i) {
        // Clamps the index: -1 becomes 0, and 12 in a 10-station list becomes 9. An empty list
        // ends at -1 because the second clamp runs after the first, which draws with no selection.
        if (poiLists != null) {
            this.poiIndex = i;
            if (poiIndex <= 0) {// 超过边界则进行调整
                poiIndex = 0;
            }
            if (poiIndex >= poiLists.size() - 1) {
                poiIndex = poiLists.size() - 1;
            }
            addPoiOverlays(poiLists, poiIndex);
        }
    }

    /**
     * An open error panel is closed instead of leaving the page.
     */
    @Override
    public void onBackPress() {
        if(isShowErrorDialog()){
            hideErrorDialog();
        }else{
            super.onBackPress();
        }
    }
    
    /**
     * Passes the event and this class's name to the activity's listener when one is registered.
     */
    public void setLifeListener(LifecycleEvent event) {
        DataChangeListener plDataChangeListener = mMainActivity.getOnLifeChangeListener();
        if (plDataChangeListener != null) {
            plDataChangeListener.onDataChangeListener(event, null, getClass().getName());
        }
    }
}
