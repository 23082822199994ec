/*
 * Shows a bus route, a single station or a route searched between two POIs on the shared map view.
 * bindViews reads a HashMap stored under "map" in the arguments, creates the route, location,
 * marker, annotation and station-selection overlays, and draws the activity's current route.
 * onStart then calls applyArguments, which draws whichever argument objects are present. The list
 * of stations, together with currentIndex and selectedIndex, drives prev/next navigation:
 * selectStation rebuilds the station icons and updateNavButtons enables the buttons. Route search
 * results come back through onResult as messages handled by RouteMessageCallback. onDestroyView
 * clears the overlays and restores the stored zoom and centre of outRoute.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLAnnotIconInfo;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteSearcher;
import com.ellaza.android.search.route.RouteSearcherImpl;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.ResultListener;
import com.ellaza.rainbowbus.fragments.MapFragment;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.Route;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.overlay.AnnotationItem;
import com.ellaza.rainbowbus.overlay.AnnotationOverlay;
import com.ellaza.rainbowbus.overlay.LocationOverlay;
import com.ellaza.rainbowbus.overlay.PoiOverlay;
import com.ellaza.rainbowbus.overlay.RouteOverlay;
import com.ellaza.rainbowbus.overlay.SingleSelectOverlay;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RouteMapFragment extends MapFragment implements View.OnClickListener,
        SearcherListener, ResultListener {
    
    /**
     * Station objects currently on the annotation layer; setStations replaces the list,
     * clearOverlays sets it to null, and navigation reads its size.
     */
    private List stations;
    
    private Fragment callerFragment;
    private HashMap arguments;
    private OUTRoute outRoute;
    private OUTStation outStation;
    private RouteObject routeObject;

    private Button prevButton;
    private Button nextButton;
    private Button zoomInButton;
    private Button zoomOutButton;
    private Button locateButton;

    /**
     * Navigation panel with the prev/next buttons; it is made visible only when a route or route
     * object with stations is drawn.
     */
    LinearLayout infoPanel;

    /**
     * autoCenter decides whether setStations animates to the highlighted station. applyArguments
     * turns it off after drawing outRoute, selectStation turns it back on only while routeShown is
     * false, and showRouteObject turns it off when no station is selected.
     */
    private boolean routeShown = false;
    private boolean autoCenter = true;
    /**
     * -1 means no station is highlighted.
     */
    private int selectedIndex = -1;

    private OUTPoiObject startPoi;
    private OUTPoiObject endPoi;

    private RouteSearcher routeSearcher;

    private OverlayItem selectedItem;

    private AnnotationOverlay markerLayer;
    private PoiOverlay annotationLayer;
    private SingleSelectOverlay stationLayer;
    private LocationOverlay locationLayer;
    private RouteOverlay routeLayer;
    Location currentLocation;
    /**
     * When true, onLocationUpdated lets the base location overlay draw the fix instead of
     * locationLayer.
     */
    boolean followingLocation = false;

    /**
     * The Handler is built with the looper of the thread that constructs the fragment, and
     * RouteMessageCallback processes the messages that onResult posts.
     */
    private Handler resultHandler = new Handler(new RouteMessageCallback(this));

    private void drawRoute(OUTRoute outRoute) {
        if (outRoute == null) {
            return;
        }
        Route route = outRoute.getRoute();
        if (route == null) {
            return;
        }
        ArrayList lines = route.getLines();
        // Nothing is drawn when the line list is null or holds exactly two coordinates.
        if (lines != null && lines.size() != 2) {
            infoPanel.setVisibility(View.VISIBLE);
            RouteObject ro = new RouteObject();
            ArrayList points = new ArrayList();
            for (Iterator localIterator = lines.iterator(); localIterator.hasNext(); ) {
                Coordinate localCoordinate = (Coordinate) localIterator.next();
                double lng = localCoordinate.getLng();
                double lat = localCoordinate.getLat();
                // Despite its name, lat2 holds the scaled longitude: each point is (lng × 100000,
                // lat × 100000) with x as longitude, so lng 116.39712 becomes 11639712.
                int lat2 = (int) (lng * 100000.0D);
                points.add(new Point(lat2, (int) (lat * 100000.0D)));
            }
            ro.setLinePath(points);
            routeLayer.showRoute(ro);
            // No station is highlighted at first, and updateNavButtons(0, n) disables prev.
            setStations(route.getStations(), -1);
            updateNavButtons(0, stations.size());
            ArrayList mStations = route.getStations();
            // fitStations sets a zoom and centre; the bounding box computed below then centres the
            // map a second time, replacing the centre that fitStations set.
            fitStations(mStations, 0);
            int i = mStations.size();
            int maxLng = Integer.MIN_VALUE;
            int maxLat = Integer.MIN_VALUE;
            int minLng = Integer.MAX_VALUE;
            int minLat = Integer.MAX_VALUE;
            for (int index = 0; index < i; index++) {
                Station localStation = (Station) mStations.get(index);
                Coordinate coordinate = localStation.getCoordinate();
                int latTemp = (int) (coordinate.getLat() * 1000000);
                int lngTemp = (int) (coordinate.getLng() * 1000000);
                minLng = Math.min(minLng, lngTemp);
                minLat = Math.min(minLat, latTemp);
                maxLng = Math.max(maxLng, lngTemp);
                maxLat = Math.max(maxLat, latTemp);
            }
            // The names are swapped: lat holds the longitude midpoint and lng the latitude
            // midpoint, so GeoPoint gets latitude first. With stations at latitude 39.9 and 40.0,
            // the middle is (39900000 + 40000000) / 2 = 39950000. With no stations the sums are
            // Integer.MIN_VALUE + Integer.MAX_VALUE = -1, and both midpoints come out as 0.
            int lat = (maxLng + minLng) / 2;
            int lng = (maxLat + minLat) / 2;
            if (mapView != null) {
                mapView.getController().setCenter(new GeoPoint(lng, lat));
            }
        }
    }

    private void showStation(OUTStation station) {
        if (station == null) {
            return;
        }
        if (mapView == null) {
            return;
        }
        List localList = station.getPassLines();
        if ((localList == null) || (localList.isEmpty())) {
            return;
        }

        // The marker goes at the coordinate of the first pass line, not at a coordinate of the
        // station itself; a station with no pass lines, or without this coordinate, shows nothing.
        Coordinate localCoordinate = ((PassLine) localList.get(0)).getLine_latlon();
        String stationName = station.getStationName();
        if (localCoordinate != null) {
            int latE6 = (int) (localCoordinate.getLat() * 1000000.0D);
            int lngE6 = (int) (localCoordinate.getLng() * 1000000.0D);
            // Kept so that onError(-1) can select this marker again.
            selectedItem = new OverlayItem(new GeoPoint(latE6, lngE6), stationName, "", 0, 2001, null);
            markerLayer.addItem(selectedItem);
            mapView.getController().animateTo(new GeoPoint(latE6, lngE6));
            mapView.getController().setZoom(11);
        }
    }

    /**
     * Finds the bounding box of the stations in units of degrees × 1000000, then zooms and centres
     * only when index is 0. For any other index, the box is computed and not used.
     */
    private void fitStations(ArrayList stations, int index) {
        int maxLat = 0;
        int maxLng = 0;
        int minLng = 0;
        int minLat = 0;
        for (int i = 0; i < stations.size(); i++) {
            Station station = null;
            if (stations != null) {
                if (stations.size() > i) {
                    station = (Station) stations.get(i);
                }
            }
            if (station != null) {
                final Coordinate coordinate = station.getCoordinate();
                // A box whose minLat and minLng are both still 0 is treated as empty, so the first
                // station with a coordinate seeds all four bounds.
                if (minLat == 0 && minLng == 0) {
                    maxLat = (int) (coordinate.getLat() * 1E6);
                    maxLng = (int) (coordinate.getLng() * 1E6);
                    minLng = maxLng;
                    minLat = maxLat;
                } else {
                    if (maxLat < (int) (coordinate.getLat() * 1E6)) {
                        maxLat = (int) (coordinate.getLat() * 1E6);
                    }
                    if (maxLng < (int) (coordinate.getLng() * 1E6)) {
                        maxLng = (int) (coordinate.getLng() * 1E6);
                    }
                    if (minLat > (int) (coordinate.getLat() * 1E6)) {
                        minLat = (int) (coordinate.getLat() * 1E6);
                    }
                    if (minLng > (int) (coordinate.getLng() * 1E6)) {
                        minLng = (int) (coordinate.getLng() * 1E6);
                    }
                }
            }
        }
        if (index == 0) {
            if (mapView != null) {
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int zoomLevel = AppUtils.getZoomLevel(
                        displayMetrics.widthPixels,
                        displayMetrics.heightPixels,
                        minLat / 100000.0,
                        minLng / 100000.0,
                        maxLat / 100000.0,
                        maxLng / 100000.0
                ) - 2;
                // arrayOfInt[1] is passed as GeoPoint's first argument, which is the latitude
                // position as used elsewhere in this class.
                final int[] arrayOfInt = AppUtils.getCenterPoint(minLat, minLng, maxLat, maxLng);
                mapView.getController().setCenter(new GeoPoint(arrayOfInt[1], arrayOfInt[0]));
                // The target level is getZoomLevel's result + 2. The map steps toward it one level
                // at a time, and the target is then capped at 14. Example: a result of 10 gives a
                // target of 12, so from level 15 the map zooms to 14, 13 and 12. A result of 13
                // gives a target of 15: the map steps up to 15, then zoomTo(14) brings it back.
                int i = zoomLevel + 4;
                zoomLevel = mapView.getZoomLevel();
                if (zoomLevel > i) {
                    for (int m = zoomLevel - 1; m > i - 1; m--)
                        mapView.getController().zoomTo(m);
                } else if (zoomLevel < i) {
                    for (int m = zoomLevel + 1; m < i + 1; m++)
                        mapView.getController().zoomTo(m);
                }
                if (i > 14)
                    i = 14;
                mapView.getController().zoomTo(i);
            }
        }
    }
    
    /**
     * Rebuilds every annotation from the list. A selected station gets icon 2 and the others icon
     * 3, but the first and last stations always get 2002 and 2003, even when selected. With five
     * stations and index 2 selected, the icons are 2002, 3, 2, 3, 2003. A single station ends with
     * 2003.
     */
    private void setStations(List stations, int selectedIndex) {
        this.stations = stations;
        this.selectedIndex = selectedIndex;
        annotationLayer.clearItems();
        final int i = stations.size();
        for (int j = 0; j < i; j++) {
            Station station = (Station) stations.get(j);
            GLAnnotIconInfo localGLAnnotIconInfo = new GLAnnotIconInfo();
            if (j == selectedIndex) {
                localGLAnnotIconInfo.iconId = 2;
            } else {
                localGLAnnotIconInfo.iconId = 3;
            }
            if (j == 0) {
                localGLAnnotIconInfo.iconId = 2002;
            }
            if (j == i - 1) {
                localGLAnnotIconInfo.iconId = 2003;
            }
            localGLAnnotIconInfo.iconPvoit = new PointF(0.5F, 0.5F);
            localGLAnnotIconInfo.tipPvoit = new PointF(0.5F, 0);
            AnnotationItem localAnnotationItem = new AnnotationItem(station,
                    localGLAnnotIconInfo);
            annotationLayer.addItem(localAnnotationItem);
            if (j == selectedIndex) {
                stationLayer.clearSelection();
                // The station-selection overlay is cleared and holds only the selected item; the
                // map animates there only while autoCenter is true.
                stationLayer.select(localAnnotationItem, false);
                if ((autoCenter) && (mapView != null)) {
                    Coordinate localCoordinate = station.getCoordinate();
                    mapView.getController().animateTo(
                            new GeoPoint((int) (localCoordinate.getLat() * 1000000.0D),
                                    (int) (localCoordinate.getLng() * 1000000.0D)));
                }
            }
        }
    }

    /**
     * Prev is off at index 0 or below and next is off at the last index or beyond, so both are off
     * when there are fewer than two stations. Index -1 with three stations gives prev off and next
     * on.
     */
    private void updateNavButtons(int selectedIndex, int total) {
        prevButton.setEnabled(true);
        nextButton.setEnabled(true);
        if (selectedIndex <= 0) {
            prevButton.setEnabled(false);
        }
        if (selectedIndex >= total - 1) {
            nextButton.setEnabled(false);
        }
    }

    private void bindViews(View view) {
        // The arguments must contain a HashMap under "map"; each known key is copied only when it
        // is present.
        arguments = (HashMap) getArguments().get("map");
        if (arguments.get("outRoute") != null) {
            outRoute = (OUTRoute) arguments.get("outRoute");
        }
        if (arguments.get("outStation") != null) {
            outStation = (OUTStation) arguments.get("outStation");
        }
        if (arguments.get("routeObject") != null) {
            routeObject = (RouteObject) arguments.get("routeObject");
        }
        if (arguments.get("outPoiObjectStartPoint") != null) {
            startPoi = (OUTPoiObject) arguments.get("outPoiObjectStartPoint");
        }
        if (arguments.get("outPoiObjectEndPoint") != null) {
            endPoi = (OUTPoiObject) arguments.get("outPoiObjectEndPoint");
        }
        if (arguments.get("fragment") != null) {
            callerFragment = (Fragment) arguments.get("fragment");
        }

        titleView.setText(activity.getString(R.string.text_stationmap));
        zoomOutButton = (Button) view.findViewById(R.id.map_zoom_out_button);
        zoomOutButton.setOnClickListener(this);
        zoomInButton = (Button) view.findViewById(R.id.map_zoom_in_button);
        zoomInButton.setOnClickListener(this);
        infoPanel = (LinearLayout) view.findViewById(R.id.navi_info);
        infoPanel.setVisibility(View.GONE);
        prevButton = (Button) view.findViewById(R.id.navi_prev_button);
        prevButton.setOnClickListener(this);
        nextButton = (Button) view.findViewById(R.id.navi_next_button);
        nextButton.setOnClickListener(this);
        locateButton = (Button) view.findViewById(R.id.map_locate_button);
        locateButton.setOnClickListener(this);

        routeSearcher = new RouteSearcherImpl(getActivity().getApplicationContext());
        routeSearcher.setOnResultListener(this);

        // The overlays are created only when a map view exists, and later methods use them without
        // checking. They are added to the overlay list in this order: route, location, marker,
        // annotation, station selection.
        if (mapView != null) {
            mapView.setOnTouchListener(null);
            mapView.setOnLabelClickListener(null);
            // The bottom bar is hidden here, and the close button shows it again.
            activity.bottomBar.setVisibility(View.GONE);

            // init routeOverlay
            routeLayer = new RouteOverlay(locationDrawable, activity.getApplicationContext());
            mapView.getOverlays().add(routeLayer);

            // init locationLayer
            locationLayer = LocationOverlay.getInstance(locationDrawable);
            locationLayer.setListener(this);
            mapView.getOverlays().add(locationLayer);

            // init markerLayer
            markerLayer = new AnnotationOverlay(locationDrawable, this);
            mapView.getOverlays().add(markerLayer);

            // init poiOverlay
            annotationLayer = new PoiOverlay(locationDrawable, this);
            mapView.getOverlays().add(annotationLayer);

            stationLayer = new SingleSelectOverlay(locationDrawable, this);
            mapView.getOverlays().add(stationLayer);

            backButton.setOnClickListener(this);
            // This runs before onStart's applyArguments, so any argument routes are drawn after
            // the activity's current route.
            drawRoute(activity.getCurrentRoute());
        }
    }

    private void selectStation(int position) {
        if (!routeShown) {
            autoCenter = true;
        }

        if (stations != null) {
            // Clamps to the range 0 to size − 1: with four stations, 7 becomes 3 and -2 becomes 0.
            // An empty list ends at -1, because the second check runs last.
            selectedIndex = position;
            if (selectedIndex <= 0) {
                selectedIndex = 0;
            }
            if (selectedIndex >= stations.size() - 1) {
                selectedIndex = stations.size() - 1;
            }
            annotationLayer.clearItems();
            setStations(stations, selectedIndex);
        }
    }

    /**
     * Stops following the fix, stops the base location overlay, and shows the last known fix on
     * locationLayer.
     */
    private void resetLocation() {
        followingLocation = false;
        stopLocationOverlay();
        if (currentLocation != null) {
            locationLayer.updateLocation(currentLocation);
        }
    }

    /**
     * Runs on every onStart; several argument objects may be present, and each is applied in turn
     * on the same map.
     */
    private void applyArguments() {
        if (outRoute != null) {
            drawRoute(outRoute);
            routeShown = true;
            autoCenter = false;
        }

        if (routeObject != null) {
            // The route object's time minus one is used as the station index, so a time of 0
            // selects nothing.
            showRouteObject(routeObject, routeObject.getTime() - 1);
            currentIndex = routeObject.getTime() - 1;
            startLocationOverlay();
            followingLocation = true;
            // currentLocation may still be null here, in which case onLocationUpdated returns at
            // once.
            overlay.onLocationChanged(currentLocation);
            overlay.updateOverlay();
            onLocationUpdated(currentLocation);
        }

        if (outStation != null) {
            infoPanel.setVisibility(View.GONE);
            showStation(outStation);
        }
        if (startPoi != null && endPoi != null) {
            // The same POI object given as both start and end only hides the panel; it starts no
            // search.
            if (startPoi == endPoi) {
                infoPanel.setVisibility(View.GONE);
            } else {
                searchRouteBetweenPois();
            }
        }
    }

    
    private void searchRouteBetweenPois() {
        showLoading(R.string.please_wait, R.string.searching_station_loc);

        // startPoi is the origin and endPoi the destination. The origin is always labelled "我的位置",
        // and an end POI with an empty name gets "目标位置".
        int lat1 = endPoi.getLat();
        int lon1 = endPoi.getLon();
        int lat = startPoi.getLat();
        int lon = startPoi.getLon();

        String poiName = endPoi.getName();
        if (poiName.equalsIgnoreCase(""))
            poiName = "目标位置";
        if (mapView != null) {
            // No search starts without a map view, but the loading indicator has already been
            // shown.
            routeSearcher.searchRoute(null, "我的位置", poiName, lat, lon, lat1, lon1,
                    3, mapView.getMapWidth(), mapView.getMapHeight());
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * The argument is a station index: -1 selects the stored station marker again, and any other
     * value selects that station and brings currentIndex and the buttons in line with it.
     */
    @Override
    public void onError(int selectedIndex) {
        if (selectedIndex == -1) {
            markerLayer.selectItem(selectedItem);
        } else {
            selectStation(selectedIndex);
            currentIndex = selectedIndex;
            updateNavButtons(currentIndex, stations.size());
        }

    }

    public void onLocationUpdated(Location location) {
        if (location == null) {
            return;
        }
        if (mapView == null) {
            return;
        }
        currentLocation = location;
        // While following, the base overlay draws the new fix and locationLayer is emptied;
        // otherwise locationLayer shows the fix and taps on it are turned off.
        if (followingLocation) {
            if (overlay != null && overlay.getLastLocation() != null) {
                currentLocation = overlay.getLastLocation();
            }
            locationLayer.tapEnabled = true;
            locationLayer.clearItems();
            overlay.onLocationChanged(location);
            overlay.updateOverlay();
        } else {
            locationLayer.tapEnabled = false;
            locationLayer.updateLocation(location);
        }
    }

    public void showRouteObject(RouteObject routeObject, int time) {
        // The panel is hidden first and shown again only when the segment list is non-null and
        // does not hold exactly two entries.
        infoPanel.setVisibility(View.GONE);
        if (routeObject == null) {
            return;
        }
        List localList = routeObject.getSegInfos();
        if (localList != null && localList.size() != 2) {
            infoPanel.setVisibility(View.VISIBLE);
            routeLayer.showRoute(routeObject);
            ArrayList stations = new ArrayList();
            for (Iterator iterator = localList.iterator(); iterator.hasNext();) {
                RouteObject.SegInfo info = (RouteObject.SegInfo) iterator.next();
                Station station = new Station();
                Coordinate coordinate = new Coordinate();
                // Segment points use x as longitude and y as latitude in degrees × 100000, so
                // (11639712, 3990923) becomes lat 39.90923, lng 116.39712.
                coordinate.setLat(info.getActPoint().y / 100000D);
                coordinate.setLng(info.getActPoint().x / 100000D);
                station.setCoordinate(coordinate);
                station.setName(info.getInfo());
                stations.add(station);
            }

            if (time == -1) {
                autoCenter = false;
            }
            setStations(stations, time);
            updateNavButtons(time, stations.size());
            if (mapView != null) {
                mapView.getController().setZoom(routeObject.getMZoomLevel());
                // The route object's centre is multiplied by 10 to reach the six-decimal units
                // GeoPoint is given elsewhere, so an mLat of 3990923 becomes 39909230.
                mapView.getController().setCenter(
                        new GeoPoint(routeObject.getMLat() * 10, routeObject.getMLon() * 10));
            }
        }
    }
    
    

    @Override
    public void onResult2(Object result) {
        super.onResult2(result);
    }

    @Override
    public void onResult3(String mResID) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_zoom_in_button:
                if (mapView != null) {
                    setZoomLevel(mapView.getZoomLevel() + 1);
                }
                break;
            case R.id.map_zoom_out_button:
                if (mapView != null) {
                    setZoomLevel(mapView.getZoomLevel() - 1);
                }
                break;
            case R.id.map_locate_button:
                // Until a first fix has arrived, the button only shows a toast.
                if (currentLocation == null) {
                    AppUtils.showToast(activity, "正在定位中...", Toast.LENGTH_LONG);
                } else {
                    if (mapView != null) {
                        mapView.getController().animateTo(
                                new GeoPoint((int) (currentLocation.getLatitude() * 1000000.0D),
                                        (int) (currentLocation.getLongitude() * 1000000.0D)));
                    }
                }
                break;
            case R.id.navi_prev_button:
                // currentIndex moves first, and selectStation clamps the index it is given before
                // highlighting.
                if (currentIndex > 0) {
                    currentIndex--;
                    selectStation(currentIndex);
                    updateNavButtons(currentIndex, stations.size());
                }
                break;
            case R.id.navi_next_button:
                if (currentIndex < stations.size()) {
                    currentIndex++;
                    selectStation(currentIndex);
                    updateNavButtons(currentIndex, stations.size());
                }
                break;
            case R.id.map_close_button:
                // The close button shows the bottom bar again, which bindViews hid.
                activity.setBottomBarVisible(true);
                activity.removeFragment(this);
                break;
            default:
                break;
        }
    }

    /**
     * Navigation position for the prev and next buttons; it is -1 until applyArguments or onError
     * sets it.
     */
    int currentIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addLayout(view, R.layout.fragment_routemap);

        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Following stops and the overlays are removed before the map is returned to the zoom and
        // centre that outRoute carries.
        resetLocation();
        clearOverlays();
        if (locationLayer != null) {
            locationLayer.tapEnabled = false;
        }
        if (mapView != null && outRoute != null && outRoute.getMapCenter() != null) {
            mapView.getController().setZoom(outRoute.getZoomLevel());
            // The centre is kept in degrees times 100000, x the longitude.
            mapView.getController().setCenter(new GeoPoint(outRoute.getMapCenter().y * 10, outRoute.getMapCenter().x * 10));
        }
    }

    @Override
    public void onMapZoomChanged(int zoomLevel) {
        if (mapView != null) {
            // Reaching the maximum disables only zoom-in and reaching 0 only zoom-out; any level
            // in between enables both.
            if (zoomLevel == mapView.getMaxZoomLevel()) {
                zoomInButton.setEnabled(false);
            } else if (zoomLevel == 0) {
                zoomOutButton.setEnabled(false);
            } else {
                zoomOutButton.setEnabled(true);
                zoomInButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onResult(Object obj, int code, int type) {
        // Only code 200 with a non-null result is passed on, as message 0 to resultHandler, and
        // only while a map view exists.
        switch (code) {
            case 200:
                if (obj != null) {
                    Message msg = resultHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = (RouteObject) obj;
                    if (mapView != null) {
                        resultHandler.sendMessage(msg);
                    }
                }
                break;
        }
    }
    

    @Override
    public void onStart() {
        super.onStart();
        // The arguments are applied again on every start, as long as the fragment is attached and
        // has a map view.
        if (isAdded()) {
            if (mapView != null) {
                applyArguments();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /** Redraws the map with the route just put on its overlay. */
    void updateRouteOverlay() {
        // postInvalidate queues the redraw, so callers do not need to be on the UI thread.
        mapView.postInvalidate();
    }

    public void clearOverlays() {
        if (mapView != null) {
            infoPanel.setVisibility(View.GONE);
            // Dropping the station list ends navigation; every layer is emptied and then removed
            // from the map, except locationLayer.
            stations = null;
            annotationLayer.clearItems();
            stationLayer.clearSelection();
            routeLayer.clearRoutes();
            markerLayer.clearItems();
            mapView.getOverlays().remove(annotationLayer);
            mapView.getOverlays().remove(stationLayer);
            mapView.getOverlays().remove(markerLayer);
            mapView.getOverlays().remove(routeLayer);
        }
    }
}
