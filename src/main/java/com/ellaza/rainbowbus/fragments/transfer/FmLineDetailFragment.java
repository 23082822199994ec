/*
 * Shows one bus line as a map plus a scrollable station board. The board highlights the station
 * nearest the device and shows operating times, fares and, for lines that support it, where a live
 * bus is. setOutRoute supplies the route before onStart. onStart runs initData, which binds the
 * board and header, draws the path and station markers, and posts delayed messages to
 * mUpdateUIHandler. Button, station and map-callout taps are handled in onClick and
 * onAnnotationClicked. Network answers arrive in onSuccess or onFail and either rebind the board
 * or open another fragment. Favourite toggles are written to storage only in onDestroyView.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.fragments.transfer.service.LineService;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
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
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.ugc.UgcRequester;
import com.ellaza.rainbowbus.user.plaza.PlazaFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.ellaza.rainbowbus.widget.TextViewVertical;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线路详情
 */
public class FmLineDetailFragment extends AboutMapAbstractFragment implements
        GestureDetector.OnGestureListener, View.OnClickListener, LayoutInterface,
        OnLocationChangedListener {

    /**
     * The line being shown. setOutRoute sets it, and onSuccess replaces it when an OUTRoute for
     * the other direction arrives. When it is null, most binding methods return early.
     */
    OUTRoute mOutRoute;

    /**
     * Local follow-record store. initData creates it once. isFollow and saveFollowLine need it, so
     * they depend on initData having run.
     */
    private LineDataDBService mLineDataDBService;

    /**
     * Favourite lookups and writes. It is created in initViews, so checkFavorited returns false
     * and leaves the button untouched if called earlier.
     */
    private LineService lineService;
    /**
     * Private preference file "sp_line". onDestroyView appends deleted favourite entries to its
     * "del_line" key.
     */
    private SharedPreferences sp_line;

    // 下次点击是否开启3D罗盘引导
    private boolean isOpenGuide = true;
    // 当前站
    private String currentStation;
    // 实时公交刷新
    private boolean refresh;
    // 是否收藏
    private boolean isFavorited;
    // 是否进行过收藏操作
    private boolean isFavoritedOperator;
    // 选择的站点
    private String mSelectStationName;
    // 选择站点坐标
    private Coordinate mSelectCoordinate;
    // 界面DisplayMetrics
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    // 动画
    private Animation push_down_out, push_up_in;
    // 线路站点列表
    private ArrayList arrayListStation;
    // 选中站点坐标
    private Coordinate coordinate;
    // 当前位置获取
    private Location mLocation;
    // 实时公交查询是否出错
    private boolean realtimeInfoError;
    // 是否支持实时公交
    private boolean isRealtimeBus;
    // 当前是否有班车运营
    private boolean isHaveBus;
    // 实时公交站点
    private String realtimeStation;
    // 上次点击站点时间
    private long clickStationCurrentTime;
    // 是否清除Overlay
    private boolean isClearOverlay;

    /**
     * Flipped each time onSuccess receives an OUTRoute, so it alternates with every direction
     * switch.
     */
    private boolean isOppositeLine;// 是对向线路

    /**
     * Taken from mOutRoute on every bindStations call. Its station names are gathered into a set
     * there.
     */
    private SubwayTransferStations subwayTransferStations;

    /**
     * Handler that receives message 0 and message 1. onLocationChange, initData and the
     * my-location button post to it, and scrollToCurrentStation re-posts message 1 when its target
     * view is not laid out yet.
     */
    Handler mUpdateUIHandler = new LineDetailHandler(this);

    /** view */
    private View linearLayoutMap, relativeLayoutLocAndFold;
    /**
     * Package-private because SlideAnimationListener hides it when the slide-out animation ends.
     * Whether it is shown also decides how onLocationChange and the my-location button behave.
     */
    View linearLayoutBottom;
    /**
     * Zoom controls. They are hidden while the station board animates and made visible again only
     * after a slide-out.
     */
    View ll_zoom;
    /**
     * Holds one inflated item per station. bindStations empties and refills it on every call.
     */
    private LinearLayout mlinearLayoutLineStation;
    private Button btn_zoom_in, btn_zoom_out, btn_my_loc, btn_my_loc_guide,
            btn_my_fold;
    private CompassView btn_switch_3D;
    private HorizontalScrollView horizontalScrollView;
    /**
     * currentStationView is the board item of the station nearest the device. bindStations tags it
     * with that station's Coordinate, and scrollToCurrentStation reads the tag back.
     */
    private View currentStationView, imageViewIcon, rlRealBus;
    /**
     * Reassigned for every inflated station item, so after bindStations it refers to the last
     * item's view.
     */
    private ImageView bus_or_user;

    // 线路关注
    private TextView txtLineFollow;
    private TextView txtFollowed;
    // 线路标题
    private TextView tvLineName;
    // 白天运营时间
    private TextView txtViewDriveStartTime, txtViewDriveEndTime;
    // 晚上运营时间
    private TextView txtViewNightTime;
    // 收藏、闹钟、广场、纠错
    private Button btnFavoritedLine, btnAlarmLine, btnUserSquare, btnCorrection;
    /**
     * Starts a walking plan from the device location to the line's first station.
     */
    private ImageButton btnGo;
    // 报错页面
    private Button btnReportError, btnUpdateError, btnReportOffLine,
            btnLineHonor, btnLineDetail;
    // 显示报错的底框
    RelativeLayout rlShowError;
    // 返程按钮
    private ImageView img_back_tracking;
    // 票价
    private TextView tvLinePrice, tvLinePrice_distance;
    // 白天/夜间时间布局
    private View llDaytime, llNighttime;
    // 起点站、终点站
    private TextView starting_station, terminal_station;
    // 今日是否有班车
    private ImageView imgHaveBus;
    // 是否实时公交
    private ImageView imgRealtime;

    /**
     * Sends the follow record to the server after a local follow is saved. Its result comes back
     * through requestResultCallback.
     */
    private UgcErrorApi mLineDataService;// 网络请求

    /**
     * Asks for the user's contribution status. onSuccess reads the answer under revType
     * "queryUGCInfo".
     */
    private UgcRequester ugcService;
    /**
     * Draws the route path. It is created only when both mMapView and mMapRenderer exist, so it
     * stays null without a map.
     */
    private MapLineOverlay mLineItemizedOverlay;
    /**
     * Location marker overlay. onLocationChange prefers this overlay's own map location over the
     * raw fix.
     */
    public MyLocation myLocationOverlay;


    /**
     * Replaces every map annotation with one marker per station and stores the list and selected
     * position in poiLists and poiIndex. Coordinates are scaled by 100000 into integer map units,
     * for example lng 116.39712 becomes 11639712. A poiIndex of -1 adds markers without selecting
     * or recentering anything. Otherwise the chosen station gets a callout, the map pans to it and
     * the board is rebound.
     */
    private void addPoiOverlays(List poiLists, int poiIndex) {
        this.poiLists = poiLists;
        this.poiIndex = poiIndex;
        mMapView.clearAllAnnotations();
        int size = poiLists.size();
        // These starting values are reset on every pass. Each marker keeps the centre anchor
        // unless it is the first or last station.
        float anchorX = 0.5f, anchorY = 0.5f;
        int iconType = 2;
        for (int i = 0; i < size; i++) {
            anchorX = 0.5f;
            anchorY = 0.5f;
            // 选中站点与其他站点使用不同图标
            iconType = i == poiIndex ? 2 : 3;
            final Station station = (Station) poiLists.get(i);
            // The endpoint icons override the selection icon, so a selected first or last station
            // still shows its endpoint icon. With five stations and poiIndex 2 the icons are 2002,
            // 3, 2, 3, 2003. A one-station list gets 2003 because the last-station check runs
            // second.
            if (i == 0) {
                iconType = 2002;// 起点
                anchorX = 0.5f;
                anchorY = 0.82f;
            }
            if (i == size - 1) {
                iconType = 2003;// 终点
                anchorX = 0.5f;
                anchorY = 0.82f;
            }
            // Both endpoint icons sit with their anchor at 0.82 of the icon height instead of its
            // centre.
            Annotation annotation = new Annotation(2,
                    new Point((int) (station.getCoordinate().getLng() * 100000),
                            (int) (station.getCoordinate().getLat() * 100000)),
                    iconType, new Vector2D(anchorX, anchorY));
            annotation.setTitle(station.getName());
            // 1.取得站点样式
            CalloutStyle calloutStyle = annotation.getCalloutStyle();
            // 2.修改样式值
            // 气泡相对于坐标的位置
            calloutStyle.anchor.set(0.5f, 0.0f);
            // 气泡右侧箭头
            calloutStyle.rightIcon = 105;
            // 3.设回到属性中
            annotation.setCalloutStyle(calloutStyle);

            // 添加覆盖物
            mMapView.addAnnotation(annotation);

            // Only the selected marker clears the previous selection and shows its callout. Every
            // other station is added without a callout.
            if (i == poiIndex) {
                // 显示气泡
                mMapView.deselectAnnotation();
                mMapView.selectAnnotation(annotation);
                annotation.showCallout(true);
                coordinate = station.getCoordinate();
                // The pan runs only when a renderer exists. It animates over 500 ms to the same
                // scaled coordinate as the marker.
                if (mMapRenderer != null) {
                    // 设置动画
                    mMapRenderer.beginAnimations();
                    // 移动地图到指定的点上
                    mMapRenderer.setWorldCenter(new Point(
                            (int) (coordinate.getLng() * 100000),
                            (int) (coordinate.getLat() * 100000)));
                    // 提交动画
                    mMapRenderer.commitAnimations(500, 0);
                }
                // The selection is recorded here so bindStations can highlight it and
                // onAnnotationClicked can query or route to it.
                mSelectStationName = station.getName();
                mSelectCoordinate = coordinate;
                // Stamping the time postpones the automatic switch back to the nearest station in
                // onLocationChange for 30 seconds.
                clickStationCurrentTime = System.currentTimeMillis();
                bindStations();
            }
        }
    }

    /**
     * Fills the header: line name, first and last station names, time labels, the in-service icon
     * and the real-time icon. It does nothing when the route or its station list is missing.
     */
    private void bindStationHead() {
        if (mOutRoute != null) {
            if (mOutRoute.getRoute() == null) {
                return;
            }
            tvLineName.setText(mOutRoute.getRoute().getCommonName());
            Route route = mOutRoute.getRoute();
            if (route != null) {
                ArrayList stations = route.getStations();
                if (stations != null && stations.size() > 0) {
                    // getCurrentStation recomputes distances on each call, so the nearest station
                    // is computed twice here.
                    if (!stations.isEmpty()
                            && getCurrentStation(stations) != null) {
                        // The line's overall times are written first. The nearest station's own
                        // time then overwrites them whenever setStationStartEndTime accepts it,
                        // that is, when it contains ':'.
                        setStationStartEndTime(route.getInformation()
                                .getOrig_time());
                        String time = getCurrentStation(stations)
                                .getStationTime();
                        starting_station.setText(((Station) stations.get(0))
                                .getName().toString());
                        terminal_station
                                .setText(((Station) stations
                                        .get(stations.size() - 1)).getName()
                                        .toString());
                        setStationStartEndTime(time);
                        // setHaveBus uses the nearest station's time. It sets isHaveBus, which
                        // together with isRealtimeBus decides whether initData starts a live
                        // query.
                        setHaveBus(time);
                        // A line supports live data when its line name exactly matches an entry in
                        // the activity's real-time bus name list. This method only ever sets
                        // isRealtimeBus to true, never back to false.
                        if (mMainActivity.realtimeList != null
                                && mMainActivity.realtimeList.getBusNameList() != null) {
                            for (int i = 0; i < mMainActivity.realtimeList
                                    .getBusNameList().size(); i++) {
                                if (mMainActivity.realtimeList.getBusNameList()
                                        .get(i)
                                        .equals(mOutRoute.getLineName())) {
                                    imgRealtime
                                            .setBackgroundResource(R.drawable.icon_realtime_yel);
                                    isRealtimeBus = true;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the station board from the route's stations. For each item it sets the one-based
     * index and the vertical name, and tags the name view with station name and coordinate for
     * onClick. It then applies live-bus, nearest-station and selection highlighting. Any exception
     * is printed and stops the rebuild, which can leave the board partly filled.
     */
    final void bindStations() {
        TextViewVertical mName;
        TextView mIndex;
        View mView;
        ProgressBar mProgressBaridx;
        try {
            if (mOutRoute != null && mOutRoute.getRoute() != null) {
                if (mOutRoute.getRoute().getStations().size() == 0
                        || mlinearLayoutLineStation == null) {
                    return;
                }
                // Clears the items from the previous bind before inflating new ones, so repeated
                // calls do not stack duplicates.
                mlinearLayoutLineStation.removeAllViewsInLayout();
                // Converts 14 sp to pixels with the screen's scaled density, for example 3.0 gives
                // 42.
                float textSize = 14 * displayMetrics.scaledDensity;
                ArrayList stations = mOutRoute.getRoute().getStations();
                Set<String> linStationIds = new HashSet<String>();
                subwayTransferStations = mOutRoute
                        .getSubwayTransferStations();
                if (subwayTransferStations != null) {
                    // Gathers the names of subway transfer stations into linStationIds.
                    for (SubwayTransferStations.Stations.StationsInfo stationsInfo
                            : subwayTransferStations.stations
                            .getStation()) {
                        linStationIds.add(stationsInfo.stationName);
                    }
                }
                // Colour for each item's connector view. It keeps this starting value until the
                // loop reaches realtimeStation. From that item onward it holds the second colour,
                // so items before and after the live bus differ.
                int realtimeColor = -1144206132;
                String name;
                // Computed once per bind. It also becomes currentStation, which
                // scrollToCurrentStation and onLocationChange compare against.
                currentStation = name = getCurrentStationName(stations);
                for (int i = 0; i < stations.size(); i++) {
                    View mCurrentStationView = LayoutInflater.from(mMainActivity)
                            .inflate(R.layout.item_linedetail_newstation, null);
                    mIndex = (TextView) mCurrentStationView
                            .findViewById(R.id.tvIndex);
                    mName = (TextViewVertical) mCurrentStationView
                            .findViewById(R.id.tvName);
                    mProgressBaridx = (ProgressBar) mCurrentStationView
                            .findViewById(R.id.progressBaridx);
                    mView = (View) mCurrentStationView.findViewById(R.id.view1);
                    bus_or_user = (ImageView) mCurrentStationView
                            .findViewById(R.id.bus_or_user);
                    rlRealBus = mCurrentStationView.findViewById(R.id.rlReal);
                    // The live-bus row is shown only when the last query did not fail, a bus is in
                    // service now, and the line supports live data.
                    if (realtimeInfoError) {
                        rlRealBus.setVisibility(View.GONE);
                    } else {
                        if (isHaveBus) {
                            if (isRealtimeBus) {
                                rlRealBus.setVisibility(View.VISIBLE);
                            } else {
                                rlRealBus.setVisibility(View.GONE);
                            }
                        } else {
                            rlRealBus.setVisibility(View.GONE);
                        }
                    }
                    mName.setDisplayMetrics(displayMetrics);
                    mName.setTextSize(textSize);
                    mIndex.setText((i + 1) + "");
                    String stationName = ((Station) stations.get(i)).getName();
                    mName.setTag(R.id.tag_first, stationName);
                    mName.setTag(R.id.tag_second,
                            ((Station) stations.get(i)).getCoordinate());
                    // Swaps ASCII parentheses for the Unicode vertical presentation forms U+FE35
                    // and U+FE36 so they read correctly in the vertical text view. The tag keeps
                    // the unmodified name.
                    mName.setText(stationName.replace('(', (char) 0xfe35)
                            .replace(')', (char) 0xfe36));
                    mName.setOnClickListener(this);
                    mOutRoute.getLineName();

                    if (stationName.equals(realtimeStation)) {
                        // After a refresh tap, the live-bus station shows a progress bar instead
                        // of the bus icon. refresh is cleared right away, so only the first
                        // matching item shows it.
                        if (refresh) {
                            mProgressBaridx.setVisibility(View.VISIBLE);
                            bus_or_user.setVisibility(View.GONE);
                            rlRealBus.setBackgroundColor(-6632381);
                            refresh = false;
                            realtimeColor = -6632381;
                        } else {
                            bus_or_user.setVisibility(View.VISIBLE);
                            mProgressBaridx.setVisibility(View.GONE);
                            rlRealBus.setBackgroundColor(-6632381);
                            realtimeColor = -6632381;
                        }
                    }
                    // The nearest station is fully highlighted only when no other station is
                    // selected. If a different station is selected, only its text colour changes.
                    if (name.equals(stationName)) {
                        // 选择了其他站点时当前站只改变文字颜色，否则高亮当前站
                        if (mSelectStationName != null
                                && (mSelectStationName == null || !mSelectStationName
                                .equalsIgnoreCase(name))) {
                            mName.setTextColor(-35477);
                        } else {
                            rlRealBus.setBackgroundColor(-1);
                            mIndex.setTextColor(-4887);
                            mName.setTextColor(-4887);
                            mCurrentStationView.setBackgroundColor(-6632381);
                        }
                        // Remembered together with its coordinate so scrollToCurrentStation can
                        // centre the board on it and measure the distance to it.
                        currentStationView = mCurrentStationView;
                        currentStationView
                                .setTag(((Station) stations.get(i)).getCoordinate());
                    } else {
                        // A selected station that is not the nearest one gets the same full
                        // highlight.
                        if (mSelectStationName != null
                                && mSelectStationName
                                .equalsIgnoreCase(stationName)) {
                            rlRealBus.setBackgroundColor(-1);
                            mIndex.setTextColor(-4887);
                            mName.setTextColor(-4887);
                            mCurrentStationView.setBackgroundColor(-6632381);
                        }
                    }
                    // Items use realtimeColor only when a live-bus station is known. Otherwise
                    // every connector gets the fixed colour.
                    if (realtimeStation != null
                            && !"".equals(realtimeStation)) {
                        mView.setBackgroundColor(realtimeColor);
                    } else {
                        mView.setBackgroundColor(-6632381);
                    }
                    // Runs last for every item, so it replaces any index colour set by the
                    // highlight branches above.
                    mIndex.setTextColor(-1);
                    mlinearLayoutLineStation.addView(mCurrentStationView,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog and asks for live bus data for this line at the nearest station. The
     * answer arrives in onSuccess as a RealtimeInfo, and onFail dismisses the dialog on error.
     */
    private void getCurrentRealtimeInfo() {
        try {
            showProgressDialog("", "查询中");
            // 查询当前线路当前站点的实时公交信息
            ActionManager.getInstance()
                    .getBusApi()
                    .queryRealtimeInfo(
                            mMainActivity,
                            requestResultCallback,
                            mOutRoute.getLineName(),
                            getCurrentStationName(mOutRoute.getRoute()
                                    .getStations()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the station closest to the device location. Falls back to the first station when
     * there is no location or no station has coordinates, and returns null only for a null or
     * empty list. The location is re-read on every pass.
     */
    private Station getCurrentStation(ArrayList stations) {
        Station mStation = null;
        if (stations != null && stations.size() != 0) {
            mStation = (Station) stations.get(0);
            double minDistance = 0;
            // Each station is compared with the device position as it is when that station is
            // checked.
            for (Station station : (ArrayList<Station>) stations) {
                Coordinate latlng = station.getCoordinate();
                Location location = mMainActivity.getCurrentLocation();
                if (latlng != null && location != null) {
                    double distance = AppUtils.getDistance(latlng.getLng(),
                            latlng.getLat(), location.getLongitude(),
                            location.getLatitude());
                    // A zero minDistance means no candidate yet, so the first station with both
                    // coordinates and a location always wins at first. Later stations replace it
                    // only when strictly closer, so on a tie the earlier station is kept.
                    if (minDistance == 0 || distance < minDistance) {
                        minDistance = distance;
                        mStation = station;
                    }
                }
            }
        }
        return mStation;
    }

    /**
     * Returns "" for a null or empty list, otherwise the nearest station's name. getCurrentStation
     * runs twice here.
     */
    private String getCurrentStationName(ArrayList stations) {
        if (getCurrentStation(stations) != null) {
            return getCurrentStation(stations).getName();
        }
        return "";
    }

    /**
     * Builds the argument map for the error-report fragments: line name, a list of per-station
     * JSON objects, and the line info as a JSON string. It returns null when there are no
     * stations, no line info, or an empty line name, and callers then show an error toast.
     */
    private HashMap getLineDataParams() {
        HashMap params = new HashMap();
        String lineName = mOutRoute.getLineName();
        List listStation = getStationInfo(mOutRoute);
        JSONObject lineInfo = getLineInfo(mOutRoute);
        if (listStation.size() == 0 || lineInfo == null
                || lineName.length() == 0) {
            return null;
        }
        params.put("lineName", lineName);
        params.put("listStation", listStation);
        params.put("lineInfo", lineInfo.toString());
        return params;
    }

    /**
     * Turns the route's free-text times, interval and fare into structured fields. Empty texts are
     * first replaced with defaults in the same label:value format. For example
     * "首末班车时间:05:30-22:00" becomes tempTime "05:30-22:00", originalTime "05:30" and
     * destinationTime "22:00". isNormalTimeType is true because both times match the 24-hour
     * pattern. A JSONException is printed and the partly filled object is returned.
     */
    private JSONObject getLineInfo(OUTRoute outRoute) {
        JSONObject lineInfo = null;
        String tempTime, originalTime = "00:00", destinationTime = "00:00", intervalTime, interval = "", ticketPrice;
        try {
            lineInfo = new JSONObject();
            Route route = outRoute.getRoute();
            OUTLine.Information information = route.getInformation();
            tempTime = information.getOrig_time();
            if (AppUtils.isEmpty(tempTime)) {
                tempTime = "首末班车时间:00:00-00:00";
            }
            intervalTime = information.getInterval_time();
            if (AppUtils.isEmpty(intervalTime)) {
                intervalTime = "发车间隔:0分钟";
            }
            ticketPrice = information.getCarfare();
            if (AppUtils.isEmpty(ticketPrice)) {
                ticketPrice = "票价(元):1.00";
            }
            // Everything up to and including the first ':' is dropped. If the time text has no ':'
            // at all, isNormalTimeType is never written and both times stay "00:00".
            if (tempTime.contains(":")) {
                tempTime = tempTime.substring(tempTime.indexOf(":") + 1,
                        tempTime.length());
                if (tempTime.contains("-")
                        && tempTime.split("-").length == 2) {
                    String[] arr = tempTime.split("-");
                    originalTime = arr[0];
                    destinationTime = arr[1];
                    // The pattern accepts hours 0 to 23 and minutes 0 to 59, with the leading zero
                    // optional, so "5:30" and "05:30" both pass but "24:00" does not.
                    if (originalTime
                            .matches("^(([0-1]?[0-9])|([2][0-3])):([0-5]?[0-9])$")
                            && destinationTime
                            .matches("^(([0-1]?[0-9])|([2][0-3])):([0-5]?[0-9])$")) {
                        lineInfo.put("isNormalTimeType", true);
                    } else {
                        lineInfo.put("isNormalTimeType", false);
                    }
                } else {
                    lineInfo.put("isNormalTimeType", false);
                }
            }
            // For example, "发车间隔:10分钟" yields interval "10". Text after the colon without "分钟" is
            // kept as it is.
            if (intervalTime.contains(":")) {
                interval = intervalTime.split(":")[1];
                if (interval.contains("分钟")) {
                    interval = interval.substring(0, interval.indexOf("分钟"));
                }
            }
            // The fare keeps only the text between the first and second ':'. Anything from a '('
            // onward is then cut, so "票价:2.00(空调)" becomes "2.00". The label's own "(元)" sits
            // before the colon and is already removed by the split.
            if (ticketPrice.contains(":")) {
                ticketPrice = ticketPrice.split(":")[1];
                if (ticketPrice.contains("(")) {
                    ticketPrice = ticketPrice.substring(0,
                            ticketPrice.indexOf("("));
                }
            }
            lineInfo.put("tempTime", tempTime);
            lineInfo.put("originalTime", originalTime);
            lineInfo.put("destinationTime", destinationTime);
            lineInfo.put("interval", interval);
            lineInfo.put("ticketPrice", ticketPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lineInfo;
    }

    /**
     * Current device time as 24-hour "HH:mm", for example 14:05 gives "14:05". isHavebus splits it
     * on ':'.
     */
    private String getNowtime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date d = new Date(System.currentTimeMillis());
        return sdf.format(d);
    }

    /**
     * One JSON object per station holding the name, "lng lat" joined by a space, and both update
     * flags false. Only JSONException is caught, so a station without a coordinate throws out of
     * this method.
     */
    private List getStationInfo(OUTRoute outRoute) {
        List listStation = new ArrayList();
        try {
            ArrayList<Station> stations = outRoute.getRoute().getStations();
            for (Station station : stations) {
                JSONObject jsonStaion = new CustomJSONObject();
                jsonStaion.put("stationName", station.getName());
                Coordinate coordinate = station.getCoordinate();
                String stationLonLat = coordinate.getLng() + " " + coordinate.getLat();
                jsonStaion.put("isUpdateLocation", false);
                jsonStaion.put("isUpdateName", false);
                jsonStaion.put("stationLonlat", stationLonLat);
                listStation.add(jsonStaion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listStation;
    }

    /**
     * Runs on every onStart and again after the opposite direction loads, so it must tolerate
     * repeated calls. That is why the services are created only when null. It clears any selection
     * and re-enables the callout request flag before binding.
     */
    private void initData() {

        if (mLineDataDBService == null) {
            mLineDataDBService = new LineDataDBService();
        }
        if (mLineDataService == null) {
            mLineDataService = new UgcErrorApi();

        }
        if (ugcService == null) {
            ugcService = new UgcRequester();
        }
        isClearOverlay = true;
        mSelectStationName = null;
        mSelectCoordinate = null;
        isFavorited = checkFavorited();
        // The board is bound before the header. The board's live-bus rows therefore use isHaveBus
        // and isRealtimeBus as they stood before bindStationHead and setHaveBus update them.
        bindStations();
        bindStationHead();
        enableCompass();

        // The refresh button and the first live query appear only when the header found the line
        // both in service and supporting live data.
        if (isHaveBus) {
            if (isRealtimeBus) {
                btnTitleRight.setVisibility(View.VISIBLE);
                btnTitleRight.setText("刷新");
                btnTitleRight.setOnClickListener(this);
                getCurrentRealtimeInfo();
            }
        }

        // Feeding the current location first sets mLocation. viewRoutePassLine then zooms to fit
        // the stations only when no usable location is known.
        onLocationChange(mMainActivity.getCurrentLocation());
        viewRoutePassLine(mOutRoute);
        // Posts message 1 half a second after binding, once the board items exist.
        mUpdateUIHandler.sendEmptyMessageDelayed(1, 500);
        isFollow();
    }

    /**
     * The share button text is set even though the button is hidden here.
     */
    private void initHeaderView() {
        abstract_main_bottom_rl.setVisibility(View.GONE);
        txtTitleCenter.setText("线路");
        btnTitleRight2.setVisibility(View.GONE);
        btnTitleRight2.setText("分享");
    }

    /**
     * Requires initViews to have found every view. The refresh button is registered separately in
     * initData, and each station name view is registered in bindStations.
     */
    private void initListenner() {
        btn_zoom_in.setOnClickListener(this);
        btn_zoom_out.setOnClickListener(this);
        btn_my_loc.setOnClickListener(this);
        btn_my_fold.setOnClickListener(this);
        btnFavoritedLine.setOnClickListener(this);
        btnAlarmLine.setOnClickListener(this);
        btnUserSquare.setOnClickListener(this);
        btnCorrection.setOnClickListener(this);

        btnReportError.setOnClickListener(this);
        btnUpdateError.setOnClickListener(this);
        rlShowError.setOnClickListener(this);
        btnReportOffLine.setOnClickListener(this);
        imageViewIcon.setOnClickListener(this);
        btnTitleRight2.setOnClickListener(this);
        btnLineHonor.setOnClickListener(this);
        btn_my_loc_guide.setOnClickListener(this);

        img_back_tracking.setOnClickListener(this);

        btnGo.setOnClickListener(this);
    }

    /**
     * Looks up views, loads screen metrics into the shared displayMetrics used by bindStations,
     * and creates lineService and the map helpers.
     */
    private void initViews(View view) {
        setLifeListener(LifecycleEvent.onCreateView);
        sp_line = mMainActivity.getSharedPreferences("sp_line", Context.MODE_PRIVATE);
        mMainActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);

        linearLayoutMap = view.findViewById(R.id.linearLayoutMap);
        ll_zoom = view.findViewById(R.id.ll_zoom);

        relativeLayoutLocAndFold = view
                .findViewById(R.id.relativeLayoutLocAndFold);
        btn_zoom_in = (Button) view.findViewById(R.id.btn_zoom_in);
        btn_zoom_out = (Button) view.findViewById(R.id.btn_zoom_out);
        btn_switch_3D = (CompassView) view.findViewById(R.id.btn_switch_3D);
        btn_my_loc = (Button) view.findViewById(R.id.btn_my_loc);
        btn_my_loc_guide = (Button) view.findViewById(R.id.btn_my_loc_guide);
        btn_my_fold = (Button) view.findViewById(R.id.btn_my_fold);

        linearLayoutBottom = view.findViewById(R.id.linearLayoutBottom);
        horizontalScrollView = (HorizontalScrollView) view
                .findViewById(R.id.horizontalScrollViewLineDetailStationInfo);
        mlinearLayoutLineStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutLineDetailStationInfo);
        rlShowError = (RelativeLayout) view
                .findViewById(R.id.rl_UgcShowError);
        btnReportError = (Button) view.findViewById(R.id.btnReportError);// 报错信息
        btnUpdateError = (Button) view.findViewById(R.id.btnUpdateError);// 更新线路
        btnReportOffLine = (Button) view.findViewById(R.id.btnReportOffLine);// 线路停运

        btnFavoritedLine = (Button) view.findViewById(R.id.btn_favorite);
        btnAlarmLine = (Button) view.findViewById(R.id.btn_alarm);
        btnUserSquare = (Button) view.findViewById(R.id.btn_userSquare);
        btnCorrection = (Button) view.findViewById(R.id.btn_correction);
        btnLineHonor = (Button) view.findViewById(R.id.btn_lineHonor);
        btnGo = (ImageButton) view.findViewById(R.id.btnGo);

        img_back_tracking = (ImageView) view
                .findViewById(R.id.img_back_tracking);

        imageViewIcon = view.findViewById(R.id.imageViewIcon);

        tvLineName = (TextView) view.findViewById(R.id.tvLineName);
        txtViewDriveStartTime = (TextView) view
                .findViewById(R.id.txtViewDriveStartTime);
        txtViewDriveEndTime = (TextView) view
                .findViewById(R.id.txtViewDriveEndTime);
        txtViewNightTime = (TextView) view.findViewById(R.id.txtViewNightTime);
        llDaytime = view.findViewById(R.id.ll_time);
        llNighttime = view.findViewById(R.id.ll_night_time);
        tvLinePrice = (TextView) view.findViewById(R.id.tvLinePrice);
        tvLinePrice_distance = (TextView) view.findViewById(R.id.tv_price_distance);
        starting_station = (TextView) view
                .findViewById(R.id.start_station_time);
        terminal_station = (TextView) view
                .findViewById(R.id.end_station_time);
        imgHaveBus = (ImageView) view.findViewById(R.id.imgHaveBus);
        imgRealtime = (ImageView) view.findViewById(R.id.imgRealtime);
        // The slide animations come from SlideAnimations and are shared objects, so the listeners
        // set here replace any listener set on them before.
        push_up_in = SlideAnimations.slideInFromBottom;
        push_down_out = SlideAnimations.slideOutToBottom;
        push_up_in.setAnimationListener(new SlideAnimationListener(this, true));
        push_down_out.setAnimationListener(new SlideAnimationListener(this,
                false));

        lineService = new LineService();

        // The map shift and the overlays are set up only when both map view and renderer exist.
        // cleanMapOverlays resets the shift to 0.
        if (mMapView != null && mMapRenderer != null) {
            mMapRenderer.setViewShift(-0.125f);
            mMapView.setLayoutInterface(this);
            mLineItemizedOverlay = new MapLineOverlay(mMainActivity, mMapRenderer);
            myLocationOverlay = MyLocation.getInstance(mMainActivity, mMapView);
        }
    }

    // 更新本线路及对向线路的关注状态
    private void isFollow() {
        // Reads userId with "" as default and passes follow type 0, the same type saveFollowLine
        // stores, for both this line and the opposite-direction name.
        if (mOutRoute != null) {
            SharedPreferences sh = mMainActivity.preferences;
            String userId = sh.getString("userId", "");
            Route route = mOutRoute.getRoute();
            String name = mOutRoute.getLineName();
            String oppositeName = route.getOppositeName();
            mLineDataDBService.updateFollowState(name, userId, 0);
            mLineDataDBService.updateFollowState(oppositeName, userId, 0);
        }
    }

    // 当前时间是否有班次
    private boolean isHavebus(String start, String end, boolean Case) {

        // Expects both arguments as "H:MM" text. Bad input throws NumberFormatException or
        // ArrayIndexOutOfBoundsException, which setHaveBus catches.
        String time = getNowtime();
        String[] nowTime = time.split(":");
        String[] startTime = start.split(":");
        String[] endTime = end.split(":");
        boolean isBoolean = false;
        int hour = Integer.parseInt(nowTime[0]);
        int min = Integer.parseInt(nowTime[1]);
        int hour1 = Integer.parseInt(startTime[0]);
        int min1 = Integer.parseInt(startTime[1]);
        int hour2 = Integer.parseInt(endTime[0]);
        int min2 = Integer.parseInt(endTime[1]);

        // 没夜车，时间判断是否符合
        if (Case) {
            // An end hour of 0 counts as 24, so "06:00-00:00" at 23:10 gives 6 < 23 < 24, which is
            // true.
            if (hour2 == 0) {
                hour2 = 24;
            }

            // In the start hour the minute must be past the start minute, and in the end hour it
            // must be before the end minute. With "05:30-22:00", 05:30 itself is false, 05:31 is
            // true and 14:05 is true because 5 < 14 < 22.
            if ((hour1 < hour && hour < hour2) || hour1 == hour
                    && min > min1 || hour == hour2 && min < min2) {
                isBoolean = true;
            }

        } else {

            // If the start hour is after 12 the range is read as running past midnight. Any hour
            // after the start or before the end hour passes, so "22:00" to "05:00" gives true at
            // 23:00 and at 02:00. A start at noon or earlier uses the plain in-between test.
            if ((hour1 > 12 ? (hour1 < hour && hour < 24 || hour >= 0
                    && hour < hour2) : (hour1 < hour && hour < hour2))
                    || (hour1 == hour && min > min1 || hour == hour2
                    && min < min2)) {

                isBoolean = true;
            }
        }
        return isBoolean;

    }

    /**
     * Centres the board on the nearest station, shows the distance to it, and selects it on the
     * map. Nothing happens unless that view exists and the fragment is visible.
     */
    final void scrollToCurrentStation() {
        if (currentStationView != null && isVisible()) {
            int toX = 0;
            toX = AppConfig.screenWidth / 2;
            Coordinate coordinate = (Coordinate) currentStationView
                    .getTag();
            Rect busdis = new Rect();
            currentStationView.getHitRect(busdis);
            // An empty hit rect means the item is not laid out yet, so message 1 is re-posted
            // after a second.
            if (busdis.isEmpty()) {
                mUpdateUIHandler.sendEmptyMessageDelayed(1, 1000);
                return;
            }
            int width = busdis.right - busdis.left;
            // Places the item's centre at the middle of the screen. For example a screen width of
            // 1080 and an item at left 1500 with width 100 give 1500 - 540 + 50 = 1010.
            toX = busdis.left - toX + width / 2;
            horizontalScrollView.smoothScrollTo(toX, 0);

            // A fix with latitude or longitude exactly 0 is treated the same as no fix and shows
            // the location-failed toast.
            if (mLocation != null
                    && (mLocation == null || (mLocation.getLatitude() != 0 && mLocation.getLongitude() != 0))) {
                int x = (int) (coordinate.getLng() * 100000);
                int y = (int) (coordinate.getLat() * 100000);
                String usrDistance = AppUtils.formatDistance(x, y,
                        mLocation);
                Toast toast = new Toast(mMainActivity);
                toast.setGravity(
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        0,
                        AppConfig.screenHeight / 10);

                TextView view = new TextView(mMainActivity);
                view.setText("距离当前最近站点: " + usrDistance);
                // The price labels are reused to show the distance to the nearest station.
                tvLinePrice.setText("距离当前最近站点");
                tvLinePrice_distance.setText(usrDistance);
                view.setBackgroundResource(android.R.drawable.toast_frame);
                view.setTextColor(Color.WHITE);
                toast.setView(view);
                toast.show();
                // Selects the marker whose name matches currentStation, ignoring case.
                // addPoiOverlays then pans the map and rebinds the board.
                if (poiLists != null) {
                    for (int i = 0; i < poiLists.size(); i++) {
                        if (currentStation.equalsIgnoreCase(((Station) poiLists
                                .get(i)).getName())) {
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

    /**
     * Sets the in-service icon and isHaveBus from a station or line time text. It never resets
     * isHaveBus to false, and any parse error is swallowed, leaving the icon as it was.
     */
    private void setHaveBus(String time) {

        try {
            if (time == null || "".equals(time)) {
                return;
            }

            // A text without ':' falls back to the line's orig_time. Its first nine characters are
            // dropped, the rest is split on '/' into "start-end" ranges, and the first range in
            // service turns the icon green. If no range is in service, no grey icon is set here.
            if (!time.contains(":")) {
                String orig_time = mOutRoute.getRoute().getInformation()
                        .getOrig_time();
                orig_time = orig_time.substring(9);
                String[] timeTable = orig_time.split("/");
                for (int i = 0; i < timeTable.length; i++) {

                    String[] tableString = timeTable[i].split("-");
                    if (isHavebus(tableString[0], tableString[1], true)) {
                        isHaveBus = true;
                        imgHaveBus.setBackgroundResource(R.drawable.icon_havebus_green);
                        return;
                    }
                }
            } else {

                // A single range such as "05:30-22:00" gives green when in service and grey
                // otherwise.
                if (time.contains("-") && time.split("-").length == 2) {
                    String arr[] = time.split("-");
                    if (isHavebus(arr[0], arr[1], true)) {
                        imgHaveBus.setBackgroundResource(R.drawable.icon_havebus_green);
                        isHaveBus = true;
                    } else {
                        imgHaveBus.setBackgroundResource(R.drawable.icon_havebus_grey);
                    }
                } else {
                    // A text with '-' that does not split into exactly two parts is read as
                    // several '/'-separated ranges, for example "06:00-09:00/17:00-20:00". The
                    // first range in service gives green.
                    if (time.contains("-") && time.split("-").length != 2) {
                        String arr[] = time.split("/");

                        for (int i = 0; i < arr.length; i++) {
                            String arr1[] = arr[i].split("-");
                            if (isHavebus(arr1[0], arr1[1], true)) {
                                isHaveBus = true;
                                imgHaveBus.setBackgroundResource(R.drawable.icon_havebus_green);
                                return;
                            }
                        }
                    } else {
                        // A text with no '-' takes its first and last '/'-separated pieces as
                        // start and end in overnight mode. For example "22:00/05:00" gives true at
                        // 23:00.
                        String arr[] = time.split("/");
                        if (isHavebus(arr[0], arr[arr.length - 1], false)) {
                            isHaveBus = true;
                            imgHaveBus.setBackgroundResource(R.drawable.icon_havebus_green);
                        } else {
                            imgHaveBus.setBackgroundResource(R.drawable.icon_havebus_grey);
                        }
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Text without ':' is ignored. A null text throws inside the try and is swallowed.
     */
    private void setStationStartEndTime(String time) {
        try {
            if (!time.contains(":")) {
                return;
            }
            // Exactly one '-' shows the day layout with separate start and end labels. Any other
            // shape shows the whole text in the night label.
            if (time.contains("-") && time.split("-").length == 2) {
                llDaytime.setVisibility(View.VISIBLE);
                llNighttime.setVisibility(View.GONE);
                String[] arra = time.split("-");
                String s = arra[0];
                // When the start part contains "起点", its first nine characters are dropped before
                // display.
                if (s.contains("起点")) {
                    s = s.substring(9);
                    arra[0] = s;
                }
                txtViewDriveStartTime.setText(arra[0]);
                txtViewDriveEndTime.setText(arra[1]);
            } else {
                llDaytime.setVisibility(View.GONE);
                llNighttime.setVisibility(View.VISIBLE);
                txtViewNightTime.setText(time);
            }

        } catch (Exception e) {

        }
    }

    // 报错功能，首次使用先显示使用条款
    private void showCorrectError() {
        // Clearing the flag also blocks the callout's passing-line request in onAnnotationClicked
        // until initData resets it.
        isClearOverlay = false;
        // The preference is read twice. Without it only the terms dialog opens. The error panel
        // opens on this tap only if the flag is already true by the second read.
        if (!mMainActivity.preferences.getBoolean("FirstLoadErrorDialog", false)) {
            showDisclaimerDialog();
        }
        if (mMainActivity.preferences.getBoolean("FirstLoadErrorDialog", false)) {
            rlShowError.setVisibility(View.VISIBLE);
        }
    }

    // 使用条款对话框
    private void showDisclaimerDialog() {
        // Builds the terms dialog from a shared layout. Agree goes to ErrorDialogClickListener and
        // cancel to DisclaimerCancelListener, and both get this fragment and the dialog.
        CustomProgressDialog dialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.layout_alert_dialog);
        dialog.show();
        ((LinearLayout) dialog.findViewById(R.id.ll_dialog_content)).setVisibility(View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.txt_dialog_title)).setText("使用条款");
        TextView content = (TextView) dialog.findViewById(R.id.txt_dialog_content);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_two);
        btnCancel.setText("取消");
        Button btnAgree = (Button) dialog.findViewById(R.id.btn_dialog_one);
        btnAgree.setText("同意");
        content.setGravity(Gravity.LEFT);
        content.setText("您提交的报错或改错信息将在24小时内审核，恶意提交数据的设备将被拉黑，突出贡献者会有记录和奖励！");
        btnAgree.setOnClickListener(new ErrorDialogClickListener(this, dialog));
        btnCancel.setOnClickListener(new DisclaimerCancelListener(this, dialog));
    }

    /**
     * Clamps the index into the marker list and reselects it. For example with 10 stations, 12
     * becomes 9 and -3 becomes 0. An empty list ends at -1, so addPoiOverlays adds nothing and
     * selects nothing.
     */
    private void showSelectMapPoi(int poiIndex) {
        if (poiLists != null) {
            this.poiIndex = poiIndex;
            if (this.poiIndex <= 0) {
                this.poiIndex = 0;
            }
            if (this.poiIndex >= poiLists.size() - 1) {
                this.poiIndex = poiLists.size() - 1;
            }
            addPoiOverlays(poiLists, this.poiIndex);
        }
    }

    // 显示或收起站牌
    private void viewDisplayStationBoard(boolean show) {
        // The board is made visible before either animation so the slide-out can be seen.
        // SlideAnimationListener hides it when the slide-out ends.
        linearLayoutBottom.setVisibility(View.VISIBLE);
        ll_zoom.setVisibility(View.GONE);
        if (show) {
            linearLayoutBottom.startAnimation(push_up_in);
        } else {
            linearLayoutBottom.startAnimation(push_down_out);
        }
    }

    // 在地图上绘制线路及站点，并按站点范围调整地图
    private void viewRoutePassLine(OUTRoute outRoute) {
        if (outRoute != null) {
            Route route = outRoute.getRoute();
            if (route != null) {
                ArrayList lines = route.getLines();
                if (lines != null) {
                    RouteObject routeObject = new RouteObject();
                    ArrayList linePath = new ArrayList();
                    for (Coordinate point : (ArrayList<Coordinate>) lines) {
                        double lng = point.getLng();
                        double lat = point.getLat();
                        linePath.add(new Point((int) (lng * 100000.0), (int) (100000.0 * lat)));
                    }
                    routeObject.setLinePath(linePath);
                    if (mLineItemizedOverlay != null) {
                        mLineItemizedOverlay.setRouteObj(routeObject);
                    }
                    if (route.getStations() != null) {
                        addPoiOverlays(route.getStations(), -1);
                    }
                    ArrayList stations = route.getStations();
                    int size = stations.size();
                    // Start at the extreme int values so the first station sets all four bounds.
                    int minLng = Integer.MAX_VALUE;
                    int maxLat = Integer.MIN_VALUE;
                    int maxLng = Integer.MIN_VALUE;
                    int minLat = Integer.MAX_VALUE;
                    for (int i = 0; i < size; i++) {
                        Coordinate stationCoordinate = ((Station) stations.get(i)).getCoordinate();
                        int lat = (int) (stationCoordinate.getLat() * 100000.0);
                        int lng = (int) (stationCoordinate.getLng() * 100000.0);
                        minLng = Math.min(minLng, lng);
                        minLat = Math.min(minLat, lat);
                        maxLng = Math.max(maxLng, lng);
                        maxLat = Math.max(maxLat, lat);
                    }
                    // The centre is the midpoint of the box, for example longitudes 11630000 and
                    // 11640000 give 11635000.
                    int centerX = (minLng + maxLng) / 2;
                    int centerY = (minLat + maxLat) / 2;
                    // The map zooms to fit the line only when there is no fix or the fix has a
                    // zero latitude or longitude. With a usable fix the view is left as it is.
                    if (mMapView != null && mMapRenderer != null && (mLocation == null
                            || mLocation != null && (mLocation.getLatitude() == 0.0 || mLocation.getLongitude() == 0.0))) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int zoomOffset = AppUtils.getZoomLevel(metrics.widthPixels, metrics.heightPixels,
                                minLat / 100000.0, minLng / 100000.0, maxLat / 100000.0, maxLng / 100000.0);
                        // The offset from AppUtils.getZoomLevel is subtracted from a base level.
                        // For example an offset of 3 gives 14 - 3 + 2 = 13.
                        mMapRenderer.setZoomLevel(14 - zoomOffset + 2.0F);
                        mMapRenderer.beginAnimations();
                        mMapRenderer.setWorldCenter(new Point(centerX, centerY));
                        mMapRenderer.commitAnimations(500, 0);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Every gesture callback is empty. Returning false reports each event as not consumed.
     */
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

    /**
     * Syncs the favourite button's text and icon with stored state and returns it. It returns
     * false without touching the button when lineService is null.
     */
    public boolean checkFavorited() {
        boolean favorited = false;
        if (lineService != null) {
            // 得到结果：true 已收藏，false 未收藏
            if (lineService.isFavorite(mOutRoute)) {
                btnFavoritedLine.setText("取消");
                btnFavoritedLine.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.transfer_plan_detail_colect_n, 0, 0);
                favorited = true;
            } else {
                btnFavoritedLine.setText("收藏");
                btnFavoritedLine.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.transfer_plan_detail_colect_p, 0, 0);
            }
        }
        return favorited;
    }

    /**
     * Removes markers and the route path, forgets poiLists, turns the compass off, and resets the
     * map shift set in initViews. Called from onDestroyView.
     */
    public void cleanMapOverlays(boolean isClearOverlay) {
        if (mMapView != null) {
            poiLists = null;
            mMapView.clearAllAnnotations();
            if (mLineItemizedOverlay != null && mMapRenderer != null) {
                mLineItemizedOverlay.clean();
            }
            disableCompass();
            if (null != mMapRenderer) {
                mMapRenderer.setViewShift(0);
            }
        }
    }

    public void hideErrorDialog() {
        rlShowError.setVisibility(View.GONE);
    }

    /**
     * isShown also needs every ancestor to be visible, not just the panel itself.
     */
    public boolean isShowErrorDialog() {
        return rlShowError.isShown();
    }

    public boolean isVisibleStatinBoard() {
        return linearLayoutBottom.isShown();
    }

    /**
     * Index 3 asks for the lines that pass the selected station and index 4 starts a walking plan
     * to it. Every other index is ignored.
     */
    @Override
    public void onAnnotationClicked(Annotation annotation, int index) {

        switch (index) {
            case 3:
                try {
                    // The passing-line request runs only while isClearOverlay is true. It uses the
                    // line's city or, if that is null, the app's city. The result comes back in
                    // onSuccess under "PhPassLineMatchParserHandler".
                    if (isClearOverlay) {
                        showProgressDialog(R.string.progress_title_requesting, R.string.progress_message_requesting);
                        ActionDataHelper.requestPassLineMatch(
                                mMainActivity,
                                asyncHttpPost,
                                (mOutRoute.getCityName() == null ? AppUtils.getCityName(mMainActivity)
                                        : mOutRoute.getCityName()),
                                mSelectStationName, requestResultCallback);
                        MapMobclickAgent.onEvent(mMainActivity, "ROUTE",
                                "点击站的站点进入站点经过路线界面");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    // coordinate is the last station selected through addPoiOverlays. The walking
                    // plan starts at the device location, and if there is no fix yet only a "still
                    // locating" toast is shown.
                    if (coordinate != null) {
                        OUTPoiObject end = new OUTPoiObject();
                        end.setLat((int) (coordinate.getLat() * 100000));
                        end.setLon((int) (coordinate.getLng() * 100000));
                        end.setName(annotation.getTitle());
                        end.setType("");

                        OUTPoiObject start = new OUTPoiObject();
                        // This local variable hides the field of the same name, so the raw
                        // activity location is used here, not the overlay-adjusted one.
                        Location mLocation = mMainActivity
                                .getCurrentLocation();
                        if (mLocation == null) {
                            Toast.makeText(mMainActivity, "正在定位中...",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        start.setLat((int) (mLocation.getLatitude() * 100000));
                        start.setLon((int) (mLocation.getLongitude() * 100000));
                        start.setName(mLocation.getExtras().getString("address"));
                        start.setType("");
                        MapMobclickAgent.onEvent(mMainActivity, "LINES",
                                "点击站点气泡引导");
                        getMyFragmentManager().addFragmentOfWalkPlans(start,
                                end, null, true);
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
     * Markers currently on the map, in station order, and the selected position. poiLists becomes
     * null after cleanMapOverlays. A poiIndex of -1 means nothing is selected.
     */
    private List poiLists;
    private int poiIndex = -1;

    @Override
    public void onAnnotationSelected(Annotation annotation, int index) {
        // Treats the annotation index as a position in poiLists. showSelectMapPoi clamps it before
        // selecting.
        showSelectMapPoi(index);
    }

    @Override
    public void onBackPress() {
        // A visible error panel is closed first, so back leaves the screen only on the next press.
        if (isShowErrorDialog()) {
            hideErrorDialog();
        } else {
            super.onBackPress();
        }
    }

    @Override
    public void onClick(View v) {
        HashMap map;
        SharedPreferences preferences;
        switch (v.getId()) {
            // A tap on a station name selects it by case-insensitive name. The time labels switch
            // to that station's time, the board rebinds, and the map pans there. If poiLists is
            // null only the selection fields change.
            case R.id.tvName:
                clickStationCurrentTime = System.currentTimeMillis();
                mSelectStationName = v.getTag(R.id.tag_first)
                        .toString();
                mSelectCoordinate = (Coordinate) v
                        .getTag(R.id.tag_second);
                if (poiLists != null) {
                    for (int i = 0; i < poiLists.size(); i++) {
                        if (mSelectStationName
                                .equalsIgnoreCase(((Station) poiLists.get(i))
                                        .getName())) {
                            setStationStartEndTime(((Station) poiLists.get(i))
                                    .getStationTime());
                            bindStations();
                            addPoiOverlays(poiLists, i);
                            return;
                        }

                    }
                }
                break;
            // Only the in-memory flag and button change here. onDestroyView writes or deletes the
            // favourite once isFavoritedOperator is set, so toggling twice ends in storage with
            // the last state.
            case R.id.btn_favorite:
                rlShowError.setVisibility(View.GONE);
                isFavoritedOperator = true;
                if (isFavorited) {
                    btnFavoritedLine.setText("收藏");
                    btnFavoritedLine.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.transfer_plan_detail_colect_p, 0, 0);
                    isFavorited = false;
                    AppUtils.showToast(mMainActivity, "已取消", Toast.LENGTH_SHORT);
                    MapMobclickAgent.onEvent(mMainActivity, "ROUTE",
                            "站牌界面取消收藏线路");
                } else {
                    btnFavoritedLine.setText("取消");
                    btnFavoritedLine.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.transfer_plan_detail_colect_n, 0, 0);
                    isFavorited = true;
                    MapMobclickAgent.onEvent(mMainActivity, "ROUTE",
                            "站牌界面收藏线路");
                    AppUtils.showToast(mMainActivity, "已收藏", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.btn_alarm:
                rlShowError.setVisibility(View.GONE);
                if (mOutRoute == null || mOutRoute.getRoute() == null) {
                    AppUtils.showToast(mMainActivity, "抱歉，暂时无法设置闹钟",
                            Toast.LENGTH_LONG);
                    return;
                }
                // Cleared before opening the alarm screen, which also blocks the callout request
                // until initData runs again.
                isClearOverlay = false;
                getMyFragmentManager().addFragmentOfAlarmStationsSelectList(
                        mOutRoute.getLineName(),
                        mOutRoute.getRoute().getCommonName(),
                        mOutRoute.getCityName(), null);

                MapMobclickAgent.onEvent(mMainActivity, "ROUTE",
                        "站牌闹钟点击");
                break;
            case R.id.btn_userSquare:
                rlShowError.setVisibility(View.GONE);
                String cityName = mOutRoute.getCityName() == null ? AppUtils.getCityName(mMainActivity) : mOutRoute
                        .getCityName();
                // "定位城市中" is the placeholder city name shown while the city is still being
                // located. Opening the plaza is refused in that case.
                if (cityName
                        .equalsIgnoreCase("定位城市中")) {
                    this.baseToast(mMainActivity,
                            "定位城市失败", Toast.LENGTH_LONG);
                    break;
                }
                isClearOverlay = false;
                map = new HashMap();
                map.put("currentLine", mOutRoute.getRoute().getCommonName());
                map.put("cityName", mOutRoute.getCityName());
                getMyFragmentManager().replaceFragmentAddBackStack(
                        new PlazaFragment(), map);
                break;
            case R.id.btn_correction:
                showCorrectError();// 报错功能
                break;
            case R.id.btnReportError:
                map = getLineDataParams();
                if (map == null) {
                    baseToast(getActivity(), "线路信息异常,请联系管理员", 0);
                    return;
                }
                // 报错页面
                map.put("type", 2);
                getMyFragmentManager().replaceFragmentAddBackStack(
                        new ReportErrorFragment(), map);
                rlShowError.setVisibility(View.GONE);
                MapMobclickAgent.onEvent(mMainActivity, "UGC", "线路详情-报错");
                break;
            case R.id.btnUpdateError:
                // 更新线路
                showProgressDialog("", "验证中...");
                preferences = mMainActivity.preferences;
                String userId = preferences.getString("userId", "");
                ugcService.queryUgcInfo(requestResultCallback, userId, true);

                break;
            case R.id.btnReportOffLine:
                map = getLineDataParams();
                if (map == null) {
                    baseToast(getActivity(), "线路信息异常,请联系管理员", 0);
                    return;
                }
                String lineName = mOutRoute.getLineName();
                map.put("type", 0);
                map.put("lineName", lineName);
                getMyFragmentManager().replaceFragmentAddBackStack(
                        new ReportErrorFragment(), map);// 报错页面
                MapMobclickAgent.onEvent(mMainActivity, "UGC", "线路详情-已停运");
                rlShowError.setVisibility(View.GONE);
                break;
            case R.id.rl_UgcShowError:
                rlShowError.setVisibility(View.GONE);
                break;
            case R.id.img_back_tracking:
                // 返程
                new RouteRequestThread(this).start();
                MapMobclickAgent.onEvent(mMainActivity, "ROUTE",
                        "站牌返程点击");
                break;
            case R.id.btn_line_share:
                baseToast(mMainActivity, "分享成功", 1);
                break;
            case R.id.btnTitleRight:
                // Makes the next bind show a progress bar at the live-bus station until the new
                // answer rebinds the board.
                refresh = true;
                bindStations();
                getCurrentRealtimeInfo();
                break;
            case R.id.btn_go:
                // 关注
                preferences = mMainActivity.preferences;
                userId = preferences.getString("userId", "");
                lineName = mOutRoute.getLineName();
                // The local save can be refused at the 20-line limit, but the panel is still
                // hidden, the success toast shown and the server call made.
                saveFollowLine(lineName, userId);
                txtLineFollow.setVisibility(View.GONE);
                baseToast(getActivity(), "成功关注", 0);
                JSONObject json = new JSONObject();
                mLineDataService.commitFollow(requestResultCallback,
                        userId, "0", lineName, json.toString(), false);
                break;
            case R.id.btn_lineHonor:
                map = new HashMap();
                map.put("lineName", mOutRoute.getLineName());
                getMyFragmentManager().replaceFragmentAddBackStack(
                        new LineHonorFragment(), map);
                break;
            case R.id.btn_zoom_out:
                mMapView.zoomOut(btn_zoom_in, btn_zoom_out);
                break;
            case R.id.btn_zoom_in:
                mMapView.zoomIn(btn_zoom_in, btn_zoom_out);
                break;
            case R.id.btn_my_loc:
                // With the board open, clears the selection and posts message 1 after 200 ms
                // instead of panning the map. With it closed, removes the shift and pans to the
                // fix.
                if (mLocation == null) {
                    AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
                } else {
                    if (linearLayoutBottom.isShown()) {
                        if (mMapRenderer != null) {
                            mMapRenderer.setViewShift(-0.125f);
                        }
                        mSelectStationName = null;
                        mSelectCoordinate = null;
                        bindStations();
                        mUpdateUIHandler.sendEmptyMessageDelayed(1, 200);
                    } else {
                        if (mMapRenderer != null) {
                            mMapRenderer.setViewShift(0);
                            mMapRenderer.beginAnimations();
                            // 移动地图到指定的点上
                            mMapRenderer.setWorldCenter(new Point(
                                    (int) (mLocation.getLongitude() * 100000),
                                    (int) (mLocation.getLatitude() * 100000)));
                            // 提交动画
                            mMapRenderer.commitAnimations(500, 0);
                        }
                    }
                }
                break;
            case R.id.btn_my_loc_guide:
                if (mLocation == null) {
                    AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
                } else {
                    // Each tap flips between the 3D compass and the normal view and swaps the
                    // icon. In both cases the map pans to the fix.
                    if (isOpenGuide) {
                        // 图标
                        btn_my_loc_guide
                                .setBackgroundResource(R.drawable.map_guide_p);
                        isOpenGuide = false;
                        enable3DCompass();
                    } else {
                        // 图标
                        btn_my_loc_guide
                                .setBackgroundResource(R.drawable.map_guide);

                        isOpenGuide = true;
                        disable3DCompass();
                        mLineItemizedOverlay.setmLocation(null, null);
                    }
                    // 设置动画
                    mMapRenderer.beginAnimations();
                    // 移动地图到指定的点上
                    mMapRenderer.setWorldCenter(new Point(
                            (int) (mLocation.getLongitude() * 100000),
                            (int) (mLocation.getLatitude() * 100000)));
                    // 提交动画
                    mMapRenderer.commitAnimations(500, 0);
                }
                break;
            case R.id.btn_my_fold:
                // The icon shows the next action. viewDisplayStationBoard runs the matching slide
                // animation.
                if (linearLayoutBottom.isShown()) {
                    btn_my_fold.setBackgroundResource(R.drawable.btn_shrink_selector);
                    viewDisplayStationBoard(false);
                } else {
                    btn_my_fold.setBackgroundResource(R.drawable.btn_expansion_selector);
                    viewDisplayStationBoard(true);
                }
                break;
            case R.id.imageViewIcon:
                rlShowError.setVisibility(View.GONE);
                if (mOutRoute != null && mOutRoute.getRoute() != null) {
                    showLineDetailPopupWindow();
                    MapMobclickAgent.onEvent(mMainActivity, "ROUTE", "站牌详情点击");
                } else {
                    AppUtils.showToast(mMainActivity, "抱歉，无法获取时间票价",
                            Toast.LENGTH_LONG);
                }
                break;
            case R.id.btnGo:
                // Without a fix a toast is shown. The end point is the first station, whose
                // "lng,lat" text is split on ',': for "116.4,39.9", latLon[0] is the longitude and
                // latLon[1] the latitude.
                if (mMainActivity.getCurrentLocation() == null) {
                    Toast.makeText(getActivity(), "人家需要联网嘛~~",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                OUTPoiObject start = new OUTPoiObject();
                Location mLocation = mMainActivity.getCurrentLocation();
                start.setLat((int) (mLocation.getLatitude() * 100000));
                start.setLon((int) (mLocation.getLongitude() * 100000));
                start.setName(mLocation.getExtras().getString("address"));
                start.setType("");
                String[] latLon = ((Station) mOutRoute.getRoute().getStations().get(0)).getStationlatlon()
                        .split(",");
                OUTPoiObject end = new OUTPoiObject();
                end.setLon((int) (Double.parseDouble(latLon[0]) * 100000));
                end.setLat((int) (Double.parseDouble(latLon[1]) * 100000));
                end.setName(((Station) mOutRoute.getRoute().getStations().get(0)).getName());
                end.setType("");

                getMyFragmentManager().addFragmentOfWalkPlans(start, end, null,
                        false);
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews must run before initListenner, which registers listeners on the views it
        // finds. The compass view is handed to the base class last.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.setContentView(view, R.layout.fragment_transfer_newlinedetail);
        initHeaderView();
        initViews(view);
        initListenner();
        super.setCompassView(btn_switch_3D);
        return view;
    }

    // 线路详情PopupWindow
    private void showLineDetailPopupWindow() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mMainActivity);
        View view = mLayoutInflater.inflate(
                R.layout.popup_linedetail_info, null);
        // The popup fills the window, and the background drawable lets an outside touch dismiss
        // it. A tap on its content is handled by PopupDismissListener.
        PopupWindow mPopupWindow = new PopupWindow(view, -1, -1);
        view.setOnClickListener(new PopupDismissListener(this, mPopupWindow));
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.popupwindow_bg));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(null);
        mPopupWindow.update();
        TextView lineName = (TextView) view.findViewById(R.id.tv_lineName);
        TextView lineInfo = (TextView) view.findViewById(R.id.tv_lineInfo);

        // Callers check for a route first, so getRoute is expected to be non-null here.
        Route route = mOutRoute.getRoute();

        if (route != null) {
            ArrayList listStation = route.getStations();
            if (listStation != null && !listStation.isEmpty()) {
                int size = listStation.size();
                // The title reads as line name followed by "(first--last)" station names. It is
                // left empty when there are no stations.
                lineName.setText(route.getCommonName() + "("
                        + ((Station) listStation.get(0)).getName() + "--"
                        + ((Station) listStation.get(size - 1)).getName()
                        + ")");
            }
            OUTLine.Information info = route.getInformation();
            // Time, card, fare, length, interval and company texts are joined into one string, in
            // that order.
            StringBuffer sb = new StringBuffer();
            sb.append(info.getOrig_time()).append("\r\n");
            sb.append(info.getDest_time()).append("\r\n");
            sb.append(info.getCard()).append("\r\n");
            sb.append(info.getCarfare()).append("");
            sb.append(info.getLength()).append("\n");
            sb.append(info.getInterval_time()).append("");
            sb.append(info.getCompany());
            lineInfo.setText(sb.toString());
        }
        // Shown over the whole window, offset by (-15, 15) from centre.
        mPopupWindow.showAtLocation(mMainActivity
                .getWindow().getDecorView(), Gravity.CENTER, -15, 15);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Map cleanup runs first, then favourite changes are written only if the user toggled
        // during this view.
        cleanMapOverlays(isClearOverlay);
        if (isFavoritedOperator) {
            if (isFavorited) {
                lineService.insertFavoritedByOutRoute(mOutRoute);
            } else {
                // Deleting returns an index used to build the key "<index>_line". If that entry
                // has text it is appended to the comma-separated "del_line" list, for example "a"
                // plus "b" gives "a,b". An empty entry leaves the list unchanged.
                int usedIndex = lineService.deleteFavoritedLine(mOutRoute);
                long usedIndexLong = usedIndex;

                String key = String.valueOf(String.valueOf(usedIndexLong)
                        + "_line");
                String del = sp_line.getString("del_line", "");
                String line = sp_line.getString(key, "");
                if (!line.equalsIgnoreCase("")) {
                    StringBuilder sb = new StringBuilder();
                    if (del.equalsIgnoreCase("")) {
                        sb.append(line);
                    } else {
                        sb.append(del).append(",").append(line);
                    }

                    SharedPreferences.Editor editor = sp_line.edit();
                    editor.putString("del_line", sb.toString());
                    editor.commit();
                }
            }
            // Cleared so a later destroy without a new toggle writes nothing.
            isFavoritedOperator = false;
        }
        setLifeListener(LifecycleEvent.onDestroyView);
    }

    @Override
    public void onFail(Exception e) {
        // Closes any progress dialog opened for the failed request before the base class handles
        // the error.
        dissProgressDialog();
        super.onFail(e);
    }

    @Override
    public void onLocationChange(Location location) {
        // The raw fix is stored first. If the location overlay has its own map location, that
        // replaces it.
        mLocation = location;
        if (mLocation != null) {
            if (myLocationOverlay != null) {
                if (myLocationOverlay.getMapLocation() != null) {
                    mLocation = myLocationOverlay.getMapLocation();
                }
                myLocationOverlay.onLocationChanged(mLocation);
                myLocationOverlay.updateOverlay();
            }

            if (linearLayoutBottom.isShown()) {
                // 自动切换当前站
                if (System.currentTimeMillis() - clickStationCurrentTime > 30000
                        && linearLayoutBottom.isShown() && mOutRoute != null) {
                    arrayListStation = mOutRoute.getRoute().getStations();
                    String name = getCurrentStationName(arrayListStation);
                    if (name != null && currentStation != null) {
                        if (!currentStation.equals(name)
                                || !currentStation.equals(mSelectStationName)) {
                            mSelectStationName = null;
                            mSelectCoordinate = null;
                            // Pending messages are removed before resending, so quick location
                            // updates do not queue duplicate rebinds or scrolls.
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

    @Override
    public void onPoiSelected(String mPoiTitle, Point geoPoint) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // initData runs on every start, so coming back from a pushed screen rebinds the board and
        // map and restarts the live query.
        initData();
    }

    @Override
    public void onSuccess(Object data) {
        dissProgressDialog();
        // Results that arrive after the fragment is destroyed are ignored, apart from closing the
        // dialog.
        if (isDestroy) {
            return;
        }
        if (data instanceof RealtimeList) {
            RealtimeList result = (RealtimeList) data;
            // 实时公交
        } else if (data instanceof RealtimeInfo) {
            try {
                RealtimeInfo mRealtimeInfo = (RealtimeInfo) data;
                if (mRealtimeInfo != null) {
                    dissProgressDialog();
                    // The live station is the name of the first location of the first reported
                    // bus. A missing list throws and lands in the catch, which marks the query
                    // failed and hides the live-bus rows.
                    if (((RealtimeInfo.BusInfos.BusInfo.Locations.Location) ((RealtimeInfo.BusInfos.BusInfo) mRealtimeInfo
                            .getBusInfos().getBusInfo().get(0))
                            .getLocations().getLocation().get(0)).getName() != null) {
                        realtimeInfoError = false;
                        realtimeStation = ((RealtimeInfo.BusInfos.BusInfo.Locations.Location) ((RealtimeInfo.BusInfos.BusInfo) mRealtimeInfo
                                .getBusInfos().getBusInfo().get(0))
                                .getLocations().getLocation().get(0)).getName();
                        bindStations();
                    } else {
                        realtimeInfoError = true;
                        bindStations();
                        Toast.makeText(mMainActivity, "实时公交数据查询繁忙，请您稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                dissProgressDialog();
                realtimeInfoError = true;
                bindStations();
                Toast.makeText(mMainActivity, "实时公交数据查询繁忙，请您稍后再试", Toast.LENGTH_SHORT)
                        .show();
            }

        } else if (data instanceof OUTRoute) {// 线路返程
            // The opposite direction replaces the current route. initData then rebinds everything
            // for it.
            mOutRoute = (OUTRoute) data;
            isOppositeLine = !isOppositeLine;
            initData();
        } else if (data instanceof ResultList) {
            ResultList result = (ResultList) data;

            if (result != null) {
                String revType = result.getRevType();
                if ("queryUGCInfo".equals(revType)) {
                    // 0.未注册用户，1.普通用户，2.守护用户审核中
                    int resultData = Integer.parseInt(result.getObj().toString());
                    HashMap map;
                    if (resultData == 0) {
                        getMyFragmentManager().addFragmentOfUGCRegister();
                    } else if (resultData == 1) {
                        map = getLineDataParams();
                        if (map == null) {
                            baseToast(getActivity(), "线路信息异常,请联系管理员", 0);
                            return;
                        }
                        map.put("from", "FmLineDetailFragment");
                        map.put("mOutRoute", mOutRoute);
                        getMyFragmentManager().replaceFragmentAddBackStack(
                                new LineCorrectFragment(), map);
                        rlShowError.setVisibility(View.GONE);
                        MapMobclickAgent.onEvent(mMainActivity, "UGC",
                                "线路详情-我来修改");
                    } else if (resultData == 2) {
                        baseToast(getActivity(), "守护用户审核中...", 0);
                    }
                } else if ("PhPassLineMatchParserHandler".equals(revType)) {// 站点线路信息
                    // The passing-line result carries the selected station's coordinate on its
                    // first entry. Opening the station's lines screen also keeps the overlay flag
                    // cleared.
                    isClearOverlay = false;
                    List list = result.getList();
                    // 查询是否还有的站点
                    if (list == null || list.size() == 0) {
                        AppUtils.showToast(getActivity(), "没有此站点信息", Toast.LENGTH_SHORT);
                        return;
                    } else {
                        ((PassLine) list.get(0))
                                .setLine_latlon(mSelectCoordinate);
                        OUTStation mOUTStation = new OUTStation();
                        mOUTStation.setPassLines(list);
                        mOUTStation.setStationName(mSelectStationName);
                        mOUTStation.setSource(((PassLine) list.get(0)).getSource());
                        mOUTStation.setStationCoordinate(mSelectCoordinate);
                        getMyFragmentManager()
                                .addFragmentOfPassline(mOUTStation, -1);
                        MapMobclickAgent.onEvent(mMainActivity, "ROUTE",
                                "站牌返程点击");
                    }
                }
            }
        }
    }

    // 关注路线
    public void saveFollowLine(String followId, String userId) {

        // Refuses the follow when the list fetched for (1, 30) already has 20 or more entries. The
        // same record object is then saved again under the opposite direction's name, so one
        // follow can add two rows.
        int size = mLineDataDBService.getFollowList(1, 30).size();
        if (size >= 20) {
            baseToast(getActivity(), "最多只能关注20条线路", 0);
            return;
        }
        DBFollowPerson person = new DBFollowPerson();
        person.setFollowId(followId);
        person.setType(0);
        person.setUserId(userId);
        person.setJsonData(new JSONObject().toString());
        mLineDataDBService.saveFollow(person);
        String oppositeName = mOutRoute.getRoute().getOppositeName();
        if (!AppUtils.isEmpty(oppositeName)) {
            person.setFollowId(oppositeName);
            mLineDataDBService.saveFollow(person);
        }
    }

    /**
     * Notifies the activity's listener with the event and this class's name. It does nothing when
     * no listener is set.
     */
    public void setLifeListener(LifecycleEvent event) {
        DataChangeListener onlifeChangeListener = mMainActivity
                .getOnLifeChangeListener();
        if (onlifeChangeListener != null) {
            onlifeChangeListener.onDataChangeListener(event, null, getClass()
                    .getName());
        }
    }

    /**
     * Must be called before onStart. initData and the binding methods read this route.
     */
    public void setOutRoute(OUTRoute outRoute) {
        this.mOutRoute = outRoute;
    }

    /** Once the station board has slid out, it is hidden and the zoom buttons come back. */
    static class SlideAnimationListener implements Animation.AnimationListener {
        final FmLineDetailFragment fragment;
        private final boolean isShow;

        SlideAnimationListener(FmLineDetailFragment fragment, boolean isShow) {
            this.fragment = fragment;
            this.isShow = isShow;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A slide-in needs no work at the end because the board was already made visible
            // before the animation started.
            if (!isShow) {
                fragment.linearLayoutBottom.setVisibility(View.GONE);
                fragment.ll_zoom.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /** Declining the terms only closes their dialog. */
    static class DisclaimerCancelListener implements View.OnClickListener {
        final FmLineDetailFragment fragment;
        final CustomProgressDialog dialog;

        DisclaimerCancelListener(FmLineDetailFragment fragment, CustomProgressDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // No preference is written, so the next tap on the correction button shows the terms
            // again.
            dialog.dismiss();
        }
    }
}
