/*
 * Shows bus stations around the user's position on a map and lets the user narrow them to one bus
 * line or plan a route to one station. The first location fix in updateLocation requests stations
 * within the saved radius from BusDataStore. The reply arrives in onResult2, which caches the list
 * in a static field, centres the map on it, builds the line list and draws numbered markers; an
 * empty reply makes it retry at 800 and then 1000 metres. Picking a line or a marker runs
 * showStations, and onComplete then opens either the line's route or the focused station's detail,
 * passing zoomLevel and mapCenter on. Route searches return through onResult and the handler, and
 * the prev and next buttons then step through the route's segments with showRouteSegment.
 * bindViews creates every overlay, so it must run before any method that draws.
 */
package com.ellaza.rainbowbus.fragments.map;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.vector.GLAnnotIconInfo;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteSearcher;
import com.ellaza.android.search.route.RouteSearcherImpl;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.ResultListener;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.MapFragment;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.overlay.AnnotationItem;
import com.ellaza.rainbowbus.overlay.LocationOverlay;
import com.ellaza.rainbowbus.overlay.PoiOverlay;
import com.ellaza.rainbowbus.overlay.RouteOverlay;
import com.ellaza.rainbowbus.overlay.SingleSelectOverlay;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class NearbyFragment extends MapFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SearcherListener, ResultListener {

    /**
     * Static, so the last station list outlives this fragment; onResult2 stores it and bindViews
     * redraws it when the fragment's view is built again.
     */
    private static ArrayList cachedStations;
    /**
     * The "filter" preferences file keeps the last chosen title under "name" and radius under
     * "distance"; searchNearbyStations writes them, and bindViews and updateLocation read them
     * back.
     */
    private SharedPreferences prefs;
    /**
     * location.
     */
    Location myLocation;
    /**
     * Set by onResult when a route search succeeds; the prev and next buttons step through its
     * segments.
     */
    RouteObject routeObject;
    /**
     * The list that showStations last drew. Null means no station list is in focus, and then
     * selectStation and onComplete do nothing.
     */
    List stationList;
    /**
     * stations
     */
    ArrayList stations;
    /**
     * Full name, brackets included, of the line last picked in the list; onComplete sends it to
     * requestRouteByRouteName.
     */
    private String selectedLineName;
    /**
     * Maps a short line name to the index in stations of the first station that line passes;
     * onItemClick uses that index as the focus.
     */
    private Hashtable lineIndexMap = new Hashtable();
    /**
     * lineNames and lineFullNames are parallel: buildLineList always inserts into both at the same
     * position, so one list position selects both the shown name and the full name.
     */
    private ArrayList lineNames = new ArrayList();
    private ArrayList lineFullNames = new ArrayList();
    LinearLayout filterPanel;
    private Button btnDistance500;
    private Button btnDistance800;
    private Button btnDistance1000;
    /**
     * Cleared by resetMapState; while true, updateLocation passes new fixes to the inherited
     * overlay instead of moving the location marker.
     */
    boolean followingLocation = false;
    /**
     * MapHandler handles the messages sent here: what 0 after a route result, what 1 from
     * postStations and what 4 one second after bindViews.
     */
    private Handler handler = new Handler(new MapHandler(this));
    private ListView lineList;
    private Button btnLocate;
    private Button btnCompass;
    private Button btnZoomOut;
    private Button btnZoomIn;
    LinearLayout routePanel;
    private Button btnPrevSegment;
    private Button btnNextSegment;
    /**
     * segmentCount is the number of SegInfos in the route, and segmentIndex runs from 0 to
     * segmentCount - 2, one step per segment.
     */
    private int segmentIndex = 0;
    private int segmentCount = 0;
    private RouteSearcher routeSearcher;
    /**
     * Route type of the last searchRouteTo call; onResult keeps a route only when it is 3 or 0.
     */
    private int searchType;
    /**
     * 加入POIOVerlay.
     */
    private PoiOverlay stationOverlay;
    /**
     * location marker layer.
     */
    private LocationOverlay locationOverlay;
    SingleSelectOverlay selectedOverlay;
    RouteOverlay routeOverlay;
    private AnnotationItem myLocationMarker;
    private CustomDialog distanceDialog;

    /**
     * Length of the longest short line name seen. buildLineList never resets it, so it can only
     * grow across rebuilds.
     */
    private int maxLineNameLength = 0;
    int stationIndex = 0;
    /**
     * In micro-degrees (degrees times 1e6). zoomToStations is the only place that assigns it;
     * onComplete and onResult2 divide it by 10 to get degrees times 1e5.
     */
    private GeoPoint mapCenter;
    /**
     * True when showStations last ran with a non-empty line name; onComplete uses it to choose
     * between the line's route and the station detail.
     */
    private boolean lineMode = false;
    private boolean autoCenter = true;
    /**
     * Follows onMapZoomChanged and starts at 14; it is passed on with stations and routes so the
     * next screen can restore the view.
     */
    private int zoomLevel = 14;

    /**
     * search stations around pt.
     */
    private void searchNearbyStations(Location pt, String title, int searchDistance) {
        // The dialog is dismissed first so it closes in every case, including when nothing is
        // searched.
        distanceDialog.dismiss();
        if (pt == null) {
            AppUtils.showToast(activity, "正在定位中...", Toast.LENGTH_LONG);
        } else if (!titleView.getText().equals(title)) {
            routePanel.setVisibility(View.GONE);
            // Redraws the current stations with no focus, then drops the focused list, the
            // selection and any route before the new search starts.
            showStations(stations, stationIndex, "", false);
            stationList = null;
            selectedOverlay.clearSelection();
            routeOverlay.clearRoutes();
            resetMapState();
            titleView.setText(title.toString());
            showLoading(R.string.searching, R.string.please_wait);
            // Coordinates go as degrees times 1e5, truncated, with longitude first; for example,
            // longitude 116.39712 is sent as 11639712.
            BusDataStore.requestNearStations(activity, httpTask, (int) (pt.getLongitude() * 100000),
                    (int) (pt.getLatitude() * 100000), searchDistance, AppUtils.getCityName(activity),
                    requestCallback);
            // Saved after the request so the next first location fix searches with this radius.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("name", title);
            editor.putInt("distance", searchDistance);
            editor.commit();
        }
    }

    /**
     * add POI.
     */
    private void addMarker(GeoPoint pt, String name, int iconId) {
        // The same icon and tip pivots are used for every marker in this class. showRouteOverview
        // calls this with icon 2002 for the route start and 2003 for its end.
        GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
        iconInfo.iconId = iconId;
        iconInfo.iconPvoit = new PointF(0.4f, 1.0f);
        iconInfo.tipPvoit = new PointF(0.5f, 0.0f);
        AnnotationItem stationItem = new AnnotationItem(pt, name, iconInfo);
        stationOverlay.addItem(stationItem);
    }

    private void setFilterLabel(String text, boolean hasDrop) {
        // With a drop-down indicator the title is clickable, and onClick's title_view case then
        // opens the distance dialog; without one it is a plain label, such as the "去往" destination
        // text set by onResult3.
        if (hasDrop) {
            titleView.setText(text);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.indicator_dropdown_normal, 0);

            titleView.setBackgroundResource(R.drawable.transparent);
            titleView.setOnClickListener(this);
        } else {
            titleView.setText(text);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleView.setBackgroundDrawable(null);
            titleView.setOnClickListener(null);
        }
    }

    /**
     * calc center.
     */
    private void zoomToStations(ArrayList stations) {
        // Both callers pass only non-empty lists. The box is kept in micro-degrees; top starts at
        // MIN_VALUE and bottom at MAX_VALUE because latitude grows upward.
        int n = stations.size();
        int left = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int top = Integer.MIN_VALUE;
        int bottom = Integer.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            Coordinate coord = ((OUTStation) stations.get(i)).getStationCoordinate();
            // Truncating to micro-degrees: latitude 39.9081 becomes 39908100.
            int lat = (int) (coord.getLat() * 1000000);
            int lng = (int) (coord.getLng() * 1000000);
            left = Math.min(left, lng);
            bottom = Math.min(bottom, lat);
            right = Math.max(right, lng);
            top = Math.max(top, lat);
        }
        // The centre is the midpoint of the box: stations at longitude 116.30 and 116.40 give
        // 116350000. The zoom is then fixed at 10, whatever the size of the box.
        int centerX = (left + right) / 2;
        int centerY = (bottom + top) / 2;
        mapCenter = new GeoPoint(centerY, centerX);
        mapController.setCenter(mapCenter);
        mapController.setZoom(10);
    }

    /**
     * Replaces every marker with one plain 2000 icon per station. A marker gets its 1-based number
     * only when there is more than one station, so a single station shows no label.
     */
    private void addStationMarkers(List stations) {
        stationOverlay.clearItems();
        for (int i = 0; i < stations.size(); i++) {
            OUTStation station = (OUTStation) stations.get(i);
            GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
            iconInfo.iconId = 2000;
            iconInfo.iconPvoit = new PointF(0.4f, 1.0f);
            iconInfo.tipPvoit = new PointF(0.5f, 0.0f);
            int indx = i + 1;
            if (stations.size() > 1) {
                iconInfo.iconText = String.valueOf(indx);
                iconInfo.iconTextColor = Color.WHITE;
                iconInfo.iconTextPvoit = new PointF(0.45f, 0.4f);
            }
            AnnotationItem item = new AnnotationItem(station, iconInfo, "");
            stationOverlay.addItem(item);
        }
    }

    /**
     * Callers pass the number of segments, which is one less than the number of SegInfos. With 5
     * SegInfos they pass 4, so next is disabled at index 3 and prev at index 0.
     */
    private void updateNavButtons(int segmentIndex, int segmentCount) {
        btnPrevSegment.setEnabled(true);
        btnNextSegment.setEnabled(true);

        if (segmentIndex <= 0) {
            btnPrevSegment.setEnabled(false);
        }
        if (segmentIndex >= segmentCount - 1) {
            btnNextSegment.setEnabled(false);
        }
    }

    private void bindViews(View v) {
        // Preferences are read before the title is set, so the title shows the last chosen radius,
        // or the 500 m label when none was saved.
        prefs = activity.getSharedPreferences("filter", Activity.MODE_PRIVATE);
        String defaultName = activity.getString(R.string.nearby_500);
        setFilterLabel(prefs != null ? prefs.getString("name", defaultName) : defaultName, true);
        filterPanel = (LinearLayout) v.findViewById(R.id.filter_panel);
        lineList = (ListView) v.findViewById(R.id.lv_linelist);
        lineList.setOnItemClickListener(this);
        btnLocate = (Button) v.findViewById(R.id.btn_my_location);
        btnLocate.setOnClickListener(this);
        btnCompass = (Button) v.findViewById(R.id.btn_compass);
        btnCompass.setOnClickListener(this);
        btnCompass.setVisibility(View.VISIBLE);
        btnZoomOut = (Button) v.findViewById(R.id.btn_zoom_out);
        btnZoomOut.setOnClickListener(this);
        btnZoomIn = (Button) v.findViewById(R.id.btn_zoom_in);
        btnZoomIn.setOnClickListener(this);
        routePanel = (LinearLayout) v.findViewById(R.id.route_panel);
        routePanel.setVisibility(View.GONE);
        btnPrevSegment = (Button) v.findViewById(R.id.btn_prev);
        btnPrevSegment.setOnClickListener(this);
        btnNextSegment = (Button) v.findViewById(R.id.btn_next);
        btnNextSegment.setOnClickListener(this);
        distanceDialog = CustomDialog.create(activity, R.layout.dialog_distance, true);
        btnDistance500 = (Button) distanceDialog.findViewById(R.id.btn_distance_500);
        btnDistance500.setOnClickListener(this);
        btnDistance800 = (Button) distanceDialog.findViewById(R.id.btn_distance_800);
        btnDistance800.setOnClickListener(this);
        btnDistance1000 = (Button) distanceDialog.findViewById(R.id.btn_distance_1000);
        btnDistance1000.setOnClickListener(this);
        locationOverlay = LocationOverlay.getInstance(locationDrawable);
        locationOverlay.setListener(this);
        // Overlays are added in this order: location, stations, selection, route. clearAll removes
        // the same four.
        mapView.getOverlays().add(locationOverlay);
        stationOverlay = new PoiOverlay(locationDrawable, this);
        mapView.getOverlays().add(stationOverlay);
        selectedOverlay = new SingleSelectOverlay(locationDrawable, this);
        mapView.getOverlays().add(selectedOverlay);
        routeOverlay = new RouteOverlay(locationDrawable, activity.getApplicationContext());
        mapView.getOverlays().add(routeOverlay);
        routeSearcher = new RouteSearcherImpl(activity.getApplicationContext());
        routeSearcher.setOnResultListener(this);
        // Starts as an empty list so that later calls to showStations have a list to work on
        // before any reply arrives.
        stations = new ArrayList();
        // Redraws the previous result at once, without waiting for a new search.
        if (cachedStations != null && cachedStations.isEmpty() == false) {
            stations = cachedStations;
            zoomToStations(stations);
            buildLineList(stations);
            addStationMarkers(stations);
        }
        // updateLocation ignores a null location, so without a fix the station search waits for a
        // later location update.
        updateLocation(activity.getCurrentLocation());
        if (myLocation != null) {
            showMyLocation(myLocation);
        }
        handler.sendEmptyMessageDelayed(4, 1000);
    }

    /**
     * The annotation is added to GLOverlayManager directly and then selected. Each call clears the
     * selection first, so only the marker from the last call stays selected.
     */
    private void showSegmentStation(OUTStation station, int iconId) {
        selectedOverlay.clearSelection();
        GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
        iconInfo.iconId = iconId;
        iconInfo.iconPvoit = new PointF(0.4f, 1.0f);
        iconInfo.tipPvoit = new PointF(0.5f, 0.0f);
        AnnotationItem stationItem = new AnnotationItem(station, iconInfo, "");
        GLOverlayManager.addAnnotation(stationItem.getAnnot());
        selectedOverlay.select(stationItem, false);
    }

    private void buildLineList(ArrayList stations) {
        // The three collections are cleared so that a rebuild after a new search does not keep
        // lines from the old result.
        if (lineIndexMap != null && lineIndexMap.isEmpty() == false) {
            lineIndexMap.clear();
        }
        if (lineNames != null && lineNames.isEmpty() == false) {
            lineNames.clear();
        }
        if (lineFullNames != null && lineFullNames.isEmpty() == false) {
            lineFullNames.clear();
        }
        for (int i = 0; i < stations.size(); i++) {
            OUTStation station = (OUTStation) stations.get(i);
            List lines = station.getPassLines();
            for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
                PassLine passLine = (PassLine) iterator.next();
                String fullLineName = passLine.getLineName().toString();
                // A name without "(" is the line's name as it is. With "(", "12路(A-B)" splits into
                // "12路" and "A-B)".
                String lineName[] = { fullLineName };
                if (fullLineName.contains("(")) {
                    lineName = fullLineName.split("\\(");
                }
                if (lineName[0] == null) {
                    break;
                }
                // "上行" and "下行" mark the two directions of a line, so removing them merges both
                // directions into one entry; for example, "12路上行(A-B)" becomes "12路".
                if (lineName[0].contains("上行"))
                    lineName[0] = lineName[0].replace("上行", "");
                if (lineName[0].contains("下行"))
                    lineName[0] = lineName[0].replace("下行", "");
                if (lineName[0].length() >= maxLineNameLength) {
                    maxLineNameLength = lineName[0].length();
                }
                // Only the first station that a line passes is recorded, so each short name
                // appears once in the list.
                if (lineIndexMap.containsKey(lineName[0]))
                    continue;

                lineIndexMap.put(lineName[0], Integer.valueOf(i));
                // subway lines go to the top of the list
                if (lineName[0] == null || !lineName[0].contains("地铁")) {
                    lineNames.add(lineName[0]);
                    lineFullNames.add(fullLineName);
                } else {
                    // Subway lines are inserted at position 0, so among themselves they end up in
                    // reverse order of discovery.
                    lineNames.add(0, lineName[0]);
                    lineFullNames.add(0, fullLineName);
                }

            }

        }
        filterPanel.setVisibility(View.VISIBLE);
        // The adapter shows lineNames, so a list position in onItemClick indexes both parallel
        // lists.
        lineList.setAdapter(new StringAdapter(this, lineNames));
    }

    /**
     * The loop and the range check together remove the overlay item at index for any index of 0 or
     * more. A negative index removes nothing. showRouteOverview uses this to drop the destination
     * station's own marker before it places the end marker.
     */
    private void focusStation(List stations, int index) {
        int count = stations.size();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                stationOverlay.removeItem(index);
                break;
            }
        }
        if (index > count - 1) {
            stationOverlay.removeItem(index);
        }
    }

    private void selectStation(int index) {
        routePanel.setVisibility(View.GONE);
        routeOverlay.clearRoutes();
        resetMapState();
        lineMode = false;
        if (stationList != null) {
            stationIndex = index;
            // Clamps the index into the list; with 5 stations, 7 becomes 4 and -1 becomes 0. On an
            // empty list the second check leaves stationIndex at -1.
            if (stationIndex <= 0) {
                stationIndex = 0;
            }
            if (stationIndex >= stationList.size() - 1) {
                stationIndex = stationList.size() - 1;
            }
            // Markers are rebuilt with the new focus. Passing true centres the map on the focused
            // station and selects it.
            stationOverlay.clearItems();
            showStations(stationList, stationIndex, "", true);
        }
    }

    private void showMoreButton() {
        // The share button is turned into the drop-down toggle for the line filter panel;
        // onClick's share_button case handles it.
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);
        backButton.setVisibility(View.GONE);
        shareButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.indicator_dropdown_normal, 0);

    }

    /**
     * Stops following the location and puts the location marker back at the last known position.
     */
    final void resetMapState() {
        followingLocation = false;
        stopLocationOverlay();
        if (myLocation != null) {
            locationOverlay.updateLocation(myLocation);
        }
    }

    @Override
    public void onComplete() {
        routePanel.setVisibility(View.GONE);
        // Acts only while a non-empty station list is in focus; stationIndex must be a valid index
        // into it.
        if (stationList != null && stationList.isEmpty() == false) {
            routeOverlay.clearRoutes();
            resetMapState();
            if (lineMode) {
                showLoading(R.string.searching, R.string.please_wait);
                // In line mode the whole route of the picked line is requested by its full name,
                // and the reply goes through requestCallback.
                BusDataStore.requestRouteByRouteName(activity, httpTask,
                        AppUtils.getCityName(activity), selectedLineName, requestCallback);
                MapMobclickAgent.onEvent(activity, "around", "进入站牌界面");
            } else {
                OUTStation station = (OUTStation) stationList.get(stationIndex);
                // Zoom and center are handed over so the next screen can restore this map view. The
                // centre goes as that screen's map takes it: degrees times 1e5, longitude as x.
                station.setZoomLevel(zoomLevel);
                station.setMapCenter(new Point(mapCenter.getLongitudeE6() / 10, mapCenter.getLatitudeE6() / 10));
                activity.showStationDetail(station, 0);
                MapMobclickAgent.onEvent(activity, "around", "进入站点界面");
            }
        }
    }

    @Override
    public void onError(int keyCode) {
        // keyCode is used as a station index. -2 means no station: the stations are redrawn with
        // no focus, and showStations then shows the user's own marker.
        if (keyCode != -2) {
            if (stationList != null) {
                // An index past the end of the focused list is ignored, and in that case
                // resetMapState does not run.
                if (keyCode > stationList.size() - 1) {
                    return;
                }
                // While a route is shown, focusStation has removed the marker at stationIndex, so
                // overlay positions from there on are one lower than list indices; adding 1 maps
                // them back.
                if (routePanel.isShown() && keyCode >= stationIndex) {
                    selectStation(keyCode + 1);
                } else {
                    selectStation(keyCode);
                }
            } else {
                // With no focused list, the index is applied to the full nearby list with focus,
                // and any drawn route is cleared.
                routeOverlay.clearRoutes();
                showStations(stations, keyCode, "", true);
            }
        } else {
            routeOverlay.clearRoutes();
            showStations(stations, keyCode, "", false);
        }
        resetMapState();
    }

    /**
     * Clears the selection so that the "我的位置" marker, at the position in micro-degrees, becomes
     * the only selected item.
     */
    public void showMyLocation(Location loc) {
        selectedOverlay.clearSelection();
        GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
        iconInfo.iconId = 4;
        iconInfo.iconPvoit = new PointF(0.4f, 1.0f);
        iconInfo.tipPvoit = new PointF(0.5f, 0.0f);
        myLocationMarker = new AnnotationItem(
                "我的位置",
                "",
                (int) (loc.getLatitude() * 1000000),
                (int) (loc.getLongitude() * 1000000), iconInfo);

        GLOverlayManager.addAnnotation(myLocationMarker.getAnnot());

        selectedOverlay.select(myLocationMarker, false);
    }

    public void showRouteOverview(RouteObject ro) {
        if (ro != null) {
            List segsInfo = ro.getSegInfos();
            // Routes with exactly two SegInfos are not drawn here. For all others the route panel
            // is shown and the route is drawn.
            if (segsInfo != null && segsInfo.size() != 2) {
                routePanel.setVisibility(View.VISIBLE);
                routeOverlay.showRoute(ro);
                int count = segsInfo.size();
                int minLat = Integer.MAX_VALUE;
                int maxLat = Integer.MIN_VALUE;
                int minLon = Integer.MAX_VALUE;
                int maxLon = Integer.MIN_VALUE;
                for (int i = 0; i < count; i++) {
                    RouteObject.SegInfo seg = (RouteObject.SegInfo) segsInfo.get(i);
                    if (seg.getActPoint() != null) {
                        if (i == 0) {
                            // SegInfo act points are in degrees times 1e5, with x as longitude and
                            // y as latitude; multiplying by 10 turns them into micro-degrees, for
                            // example 3990810 becomes 39908100.
                            addMarker(new GeoPoint(seg.getActPoint().y * 10,
                                                   seg.getActPoint().x * 10), seg.getInfo(), 2002);
                        } else if (i == count - 1) {
                            // The destination station's numbered marker is removed so the end
                            // marker 2003 takes its place.
                            if (stationIndex != stations.size())
                                focusStation(stations, stationIndex);
                            addMarker(new GeoPoint(seg.getActPoint().y * 10,
                                                   seg.getActPoint().x * 10), seg.getInfo(), 2003);
                        }
                    }
                    if (seg.getActPoint() == null) {
                        continue;
                    }
                    // Every act point, ends included, is part of the box, and the map is centred
                    // on the box's midpoint without changing the zoom.
                    int lat = seg.getActPoint().y * 10;
                    int lon = seg.getActPoint().x * 10;
                    minLon = Math.min(minLon, lon);
                    minLat = Math.min(minLat, lat);
                    maxLon = Math.max(maxLon, lon);
                    maxLat = Math.max(maxLat, lat);
                }
                int centerX = (minLon + maxLon) / 2;
                int centerY = (minLat + maxLat) / 2;
                mapView.getController().setCenter(new GeoPoint(centerY, centerX));
            }
        }
    }

    public void showRouteSegment(RouteObject ro, int index) {
        if (ro != null) {
            List segsInfo = ro.getSegInfos();
            if (segsInfo != null) {
                int n = segsInfo.size();
                // The position is stored here; onClick's prev and next rely on this assignment to
                // settle segmentIndex.
                segmentIndex = index;
                segmentCount = n;
                if (n != 2) {
                    // Two-SegInfo routes get no segment view, matching showRouteOverview.
                    updateNavButtons(index, n - 1);
                    // One station and one coordinate object are reused for every marker in this
                    // call, so each showSegmentStation sees the values as they are at that moment.
                    OUTStation station = new OUTStation();
                    Coordinate coord = new Coordinate();
                    for (int i = 0; i < n; i++) {
                        RouteObject.SegInfo seg = (RouteObject.SegInfo) segsInfo.get(i);
                        if (seg.getActPoint() != null) {
                            if (i == 0) {
                                // For the first segment, the start point is shown first with icon
                                // 2002 and its own info text.
                                if (index == 0) {
                                    coord.setLng(seg.getActPoint().x / 100000.0);
                                    coord.setLat(seg.getActPoint().y / 100000.0);
                                    station.setStationCoordinate(coord);
                                    station.setStationName(seg.getInfo());
                                    showSegmentStation(station, 2002);
                                }
                            } else if (i == index) {
                                coord.setLng(seg.getActPoint().x / 100000.0);
                                coord.setLat(seg.getActPoint().y / 100000.0);
                                station.setStationCoordinate(coord);
                            } else if (i == index + 1) {
                                station.setStationName(seg.getInfo());
                                if (index != 0) {
                                    showSegmentStation(station, 2001);
                                } else {
                                    showSegmentStation(station, 2002);
                                }
                            }

                        }

                        if (i == index && seg.getActPoint() != null) {
                            mapView.getController().animateTo(new GeoPoint(seg.getActPoint().y * 10, seg.getActPoint().x * 10));
                        }
                    }
                    // The last segment, where index equals count - 2, also moves the pin to the
                    // final point and shows it as 2003. For example, with 4 SegInfos and index 2,
                    // the pin shows seg 3's name at seg 2's point, then moves to seg 3's point.
                    if (segmentCount - 2 == index) {
                        RouteObject.SegInfo seg = (RouteObject.SegInfo) segsInfo.get(index + 1);
                        if (seg.getActPoint() != null) {
                            coord.setLng(seg.getActPoint().x / 100000.0);
                            coord.setLat(seg.getActPoint().y / 100000.0);
                            station.setStationCoordinate(coord);
                            showSegmentStation(station, 2003);
                        }
                    }
                }
            }
        }
    }

    public void searchRouteTo(OUTStation station, int routeType) {
        // Without a fix there is no start point, so the method stops after a toast.
        if (myLocation == null) {
            AppUtils.showToast(activity, "正在定位中...", Toast.LENGTH_LONG);
            return;
        }
        // The loading view appears only when a network is available, but the search request is
        // sent either way.
        if (AppUtils.isNetworkAvailable(activity)) {
            showLoading(R.string.searching, R.string.please_wait);
        } else {
            AppUtils.showToast(activity, "网络连接失败", Toast.LENGTH_LONG);
        }
        // Stored so that onResult knows whether to keep the returned route.
        searchType = routeType;
        // All four values are degrees times 1e5; here the X values carry latitude and the Y values
        // carry longitude.
        int endX = (int) (station.getStationCoordinate().getLat() * 100000);
        int endY = (int) (station.getStationCoordinate().getLng() * 100000);
        int startX = (int) (myLocation.getLatitude() * 100000);
        int startY = (int) (myLocation.getLongitude() * 100000);
        routeSearcher.searchRoute(null, "当前位置", station.getStationName(), startX, startY,
                endX, endY, routeType, mapView.getMapWidth(), mapView.getMapHeight());
    }

    @Override
    public void onRequestError(Exception e) {
        super.onRequestError(e);
    }

    @Override
    public void onResult2(Object result) {
        // The result is told apart by its type: a route opens the route detail, a Boolean can show
        // the subtitle, and anything else is read as a station list.
        if (result instanceof OUTRoute) {
            OUTRoute route = (OUTRoute) result;
            route.setZoomLevel(zoomLevel);
            // Like onComplete, the route carries the current zoom and a centre in degrees times
            // 1e5, put in the map under the key "mOUTRoute".
            route.setMapCenter(new Point(mapCenter.getLongitudeE6() / 10, mapCenter.getLatitudeE6() / 10));
            HashMap map = new HashMap();
            map.put("mOUTRoute", route);
            activity.showRouteDetail(map);
        } else if (result instanceof Boolean) {
            if (((Boolean) result).booleanValue()) {
                subtitleView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null result counts as an empty list, and the empty list is cached too.
            stations = result != null ? (ArrayList) result : new ArrayList();
            cachedStations = stations;
            if (stations != null && stations.isEmpty() == false) {
                zoomToStations(stations);
                buildLineList(stations);
                addStationMarkers(stations);
            } else if (myLocation == null) {
                AppUtils.showToast(activity, "正在定位中...", Toast.LENGTH_LONG);
            } else {
                // nothing found: widen the search radius step by step
                String title = titleView.getText().toString();
                if (title.equalsIgnoreCase(activity.getString(R.string.nearby_500))) {
                    titleView.setText(activity.getString(R.string.nearby_800));
                    BusDataStore.requestNearStations(activity, httpTask,
                            (int) (myLocation.getLongitude() * 100000),
                            (int) (myLocation.getLatitude() * 100000), 800,
                            AppUtils.getCityName(activity),
                            requestCallback);
                } else if (title.equalsIgnoreCase(activity.getString(R.string.nearby_800))) {
                    titleView.setText(activity.getString(R.string.nearby_1000));
                    BusDataStore.requestNearStations(activity, httpTask,
                            (int) (myLocation.getLongitude() * 100000),
                            (int) (myLocation.getLatitude() * 100000), 1000,
                            AppUtils.getCityName(activity),
                            requestCallback);
                } else if (title.equalsIgnoreCase(activity.getString(R.string.nearby_1000))) {
                    AppUtils.showToast(activity, "附近1000米无公交信息", Toast.LENGTH_LONG);
                }

            }
        }
    }

    @Override
    public void onResult3(String to) {
        // "去往" plus the destination becomes a plain label with no drop-down, and a route of type 3
        // to the focused station is searched.
        setFilterLabel("去往" + to.toString(), false);
        if (stationList != null && !stationList.isEmpty()) {
            OUTStation station = (OUTStation) stationList.get(stationIndex);
            searchRouteTo(station, 3);
        }
        // Redraws the full nearby list with no focus while the route search runs.
        showStations(stations, stationIndex, "", false);
        MapMobclickAgent.onEvent(activity, "around", "导航点击按钮");
    }

    /**
     * Posted as what 1, with the index in arg1 and the list in obj, after 200 ms; MapHandler
     * receives it.
     */
    public void postStations(List stations, int index) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = index;
        msg.obj = stations;
        handler.sendMessageDelayed(msg, 200);
    }

    /**
     * route stations.
     */
    public void showStations(List stations, int focusIndex, String lineName, boolean focusSelected) {
        // The shown list and the focus are recorded first, so onComplete and selectStation work on
        // what was drawn last.
        stationList = stations;
        stationIndex = focusIndex;
        stationOverlay.clearItems();
        for (int i = 0; i < stations.size(); i++) {
            OUTStation station = (OUTStation) stations.get(i);
            GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
            // The focused station gets icon 2001 and all others get 2000. A focusIndex of -1 or -2
            // matches no station.
            if (i != focusIndex) {
                iconInfo.iconId = 2000;
            } else {
                iconInfo.iconId = 2001;
            }
            iconInfo.iconPvoit = new PointF(0.4f, 1.0f);
            iconInfo.tipPvoit = new PointF(0.5f, 0.0f);
            int indx = i + 1;
            if (stations.size() > 1) {
                iconInfo.iconText = String.valueOf(indx);
                iconInfo.iconTextColor = Color.WHITE;
                iconInfo.iconTextPvoit = new PointF(0.45f, 0.4f);
            }

            // A non-empty line name puts the screen in line mode. This is set inside the loop, so
            // an empty list leaves lineMode as it was.
            if (!lineName.equalsIgnoreCase("")) {
                lineMode = true;
            } else {
                lineMode = false;
            }
            AnnotationItem item = new AnnotationItem(station, iconInfo, lineName.toString());
            stationOverlay.addItem(item);
            // Only when a focus is requested is the map moved to the focused station and the
            // station selected.
            if (i == focusIndex && focusSelected) {
                GeoPoint pt = new GeoPoint(
                        (int) (station.getStationCoordinate().getLat() * 1000000),
                        (int) (station.getStationCoordinate().getLng() * 1000000));
                mapController.animateTo(pt);
                selectedOverlay.clearSelection();
                selectedOverlay.select(item, true);

            }
        }
        // -2 without a focus is the "no station" case from onError, and then the user's own marker
        // is shown instead.
        if (focusIndex == -2 && !focusSelected && myLocation != null) {
            showMyLocation(myLocation);
        }
    }

    /**
     * update my location.
     */
    public void updateLocation(Location loc) {
        if (loc != null) {
            // The first fix does the full setup: it reads the saved radius (500 if none), moves
            // the marker and the map there, and starts the nearby search.
            if (myLocation == null) {

                showLoading(R.string.searching, R.string.please_wait);
                myLocation = loc;
                int distance = 500;
                if (prefs != null) {
                    distance = prefs.getInt("distance", 500);
                }

                locationOverlay.updateLocation(loc);
                mapController.animateTo(new GeoPoint((int) (loc.getLatitude() * 1000000),
                        (int) (loc.getLongitude() * 1000000)));
                BusDataStore.requestNearStations(activity, httpTask,
                        (int) (loc.getLongitude() * 100000),
                        (int) (loc.getLatitude() * 100000), distance, AppUtils.getCityName(activity),
                        requestCallback);
                activity.locationView.setVisibility(View.VISIBLE);
                activity.locationView.setLocation(myLocation);
            } else {
                myLocation = loc;
                // Later fixes prefer the inherited overlay's last location, when there is one,
                // over the incoming one.
                if (overlay != null && overlay.getLastLocation() != null) {
                    myLocation = overlay.getLastLocation();
                }
                // While following, markers on the location overlay are cleared and taps are
                // enabled, and the inherited overlay draws the position. Otherwise taps are
                // disabled and the location overlay moves its marker.
                if (followingLocation) {
                    locationOverlay.clearItems();
                    locationOverlay.tapEnabled = true;
                    overlay.onLocationChanged(loc);
                    overlay.updateOverlay();
                } else {
                    locationOverlay.tapEnabled = false;
                    locationOverlay.updateLocation(loc);
                    activity.locationView.setVisibility(View.VISIBLE);
                    activity.locationView.setLocation(myLocation);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        case R.id.share_button:
            // If the route panel and the filter panel are both shown, the tap only hides the
            // filter panel.
            if (routePanel.isShown() && filterPanel.isShown()) {
                filterPanel.setVisibility(View.GONE);
                break;
            }
            if (filterPanel.isShown()) {
                filterPanel.setVisibility(View.GONE);
                // Closing the panel redraws the nearby stations with the first one focused.
                // Opening it hides the route and drops the focus, the selection and any route.
                showStations(stations, 0, "", true);
            } else {
                filterPanel.setVisibility(View.VISIBLE);
                routePanel.setVisibility(View.GONE);
                showStations(stations, stationIndex, "", false);
                stationList = null;
                selectedOverlay.clearSelection();
                routeOverlay.clearRoutes();
                resetMapState();
            }
            MapMobclickAgent.onEvent(activity, "around", "展开线路按钮");
            break;
        case R.id.btn_distance_1000:
            searchNearbyStations(myLocation, activity.getString(R.string.nearby_1000), 1000);
            break;
        case R.id.btn_distance_800:
            searchNearbyStations(myLocation, activity.getString(R.string.nearby_800), 800);
            break;
        case R.id.btn_distance_500:
            searchNearbyStations(myLocation, activity.getString(R.string.nearby_500), 500);
            break;
        case R.id.btn_my_location:
            if (myLocation == null) {
                AppUtils.showToast(activity, "正在定位中...", Toast.LENGTH_LONG);
            } else {
                mapController.animateTo(new GeoPoint((int) (myLocation.getLatitude() * 1000000),
                        (int) (myLocation.getLongitude() * 1000000)));
                showMyLocation(myLocation);
            }
            break;
        case R.id.btn_compass:
            if (myLocation == null) {
                AppUtils.showToast(activity, "正在定位中...", Toast.LENGTH_LONG);
            } else {
                // Turns the map back to heading 0 and centres it on the user.
                mapView.getCamera().setHeading(0);
                mapController.animateTo(new GeoPoint((int) (myLocation.getLatitude() * 1000000),
                        (int) (myLocation.getLongitude() * 1000000)));
            }
            break;
        case R.id.btn_zoom_out:
            // Zoom steps go through the inherited setZoomLevel; onMapZoomChanged then updates the
            // zoom buttons.
            setZoomLevel(mapView.getZoomLevel() - 1);
            break;
        case R.id.btn_zoom_in:
            setZoomLevel(mapView.getZoomLevel() + 1);
            break;
        case R.id.btn_prev:
            if (segmentIndex > 0) {
                segmentIndex--;
                // The post-decrement in the argument does not last when showRouteSegment runs its
                // body: that method sets segmentIndex back to the value passed. For example, 3
                // becomes 2, and 2 is shown.
                showRouteSegment(routeObject, segmentIndex--);
                updateNavButtons(segmentIndex, segmentCount - 1);
            }
            break;
        case R.id.btn_next:
            // The last segment index is segmentCount - 2, so next stops there; the post-increment
            // below is overwritten the same way.
            if (segmentIndex < segmentCount - 2) {
                segmentIndex++;
                showRouteSegment(routeObject, segmentIndex++);
                updateNavButtons(segmentIndex, segmentCount - 1);
            }
            break;
        case R.id.title_view: {
            MapMobclickAgent.onEvent(activity, "around", "设置周边查询距离");
            distanceDialog.show();
            break;
        }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The nearby layout is added to the view built by the map superclass; tab four is marked
        // as selected.
        addLayout(v, R.layout.fragment_map_nearby);
        showPanels();
        setTabSelected(tabButtonFour);
        showMoreButton();
        // Touch and label-click listeners are cleared, and views are bound only when the
        // superclass created a map.
        if (mapView != null) {
            mapView.setOnTouchListener(null);
            mapView.setOnLabelClickListener(null);
            bindViews(v);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes this fragment's overlays from the map, which may outlive the view.
        if (mapView != null)
            clearAll();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        filterPanel.setVisibility(View.GONE);
        routePanel.setVisibility(View.GONE);
        routeOverlay.clearRoutes();
        resetMapState();
        String name = (String) lineNames.get(position);
        selectedLineName = (String) lineFullNames.get(position);
        // Focuses the first station that the picked line passes. Passing the line name puts the
        // screen in line mode, so onComplete opens that line's route.
        showStations(stations, ((Integer) lineIndexMap.get(name)).intValue(), name, true);
        MapMobclickAgent.onEvent(activity, "around", "选择线路");
    }

    @Override
    public void onMapZoomChanged(int zoomLevel) {
        this.zoomLevel = zoomLevel;
        // At the maximum zoom only zoom-in is disabled, and at 0 only zoom-out. Both are enabled
        // again at any level in between.
        if (zoomLevel == mapView.getMaxZoomLevel()) {
            btnZoomIn.setEnabled(false);
        } else if (zoomLevel == 0) {
            btnZoomOut.setEnabled(false);
        } else {
            btnZoomOut.setEnabled(true);
            btnZoomIn.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResult(Object obj, int code, int resultCode) {

        switch (code) {
        default:
            break;
        // Only code 200 with route type 3 or 0 and a non-null result keeps the route; the handler
        // then gets what 0. Anything else is ignored.
        case 200:
            switch (searchType) {
            default:
                break;
            case 3:
                if (obj != null) {
                    routeObject = (RouteObject) obj;
                    handler.sendEmptyMessage(0);
                }
                break;
            case 0:
                if (obj != null) {
                    routeObject = (RouteObject) obj;
                    handler.sendEmptyMessage(0);
                }
                break;
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView == null) {

        }
    }

    public ArrayList getStations() {
        return stations;
    }

    public int getStationIndex() {
        return stationIndex;
    }

    public SingleSelectOverlay getSelectedOverlay() {
        return selectedOverlay;
    }

    /**
     * Unlike resetState, this also forgets the stations and the location, so the next fix is
     * treated as the first one, and it removes the four overlays from the map.
     */
    public void clearAll() {
        stationList = null;
        stations = null;
        myLocation = null;
        locationOverlay.clearItems();
        stationOverlay.clearItems();
        selectedOverlay.clearSelection();
        routeOverlay.clearRoutes();
        resetMapState();
        mapView.getOverlays().remove(stationOverlay);
        mapView.getOverlays().remove(selectedOverlay);
        mapView.getOverlays().remove(locationOverlay);
        mapView.getOverlays().remove(routeOverlay);
    }

    /**
     * Clears what is shown and the focused list, but keeps the stations, the location and the
     * overlays.
     */
    public void resetState() {
        stationList = null;
        locationOverlay.clearItems();
        stationOverlay.clearItems();
        selectedOverlay.clearSelection();
        routeOverlay.clearRoutes();
        resetMapState();
    }
}
