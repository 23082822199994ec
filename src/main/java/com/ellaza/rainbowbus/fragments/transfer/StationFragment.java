/*
 * Shows one bus station, set through setStation, together with the lines passing it. onStart lists
 * every passing line, and the line button then opens a POI search of type 4. The chosen
 * destination reaches onPoiSelected, which sends a request by station name; onResult2 passes the
 * list result to showPassingLines to narrow the rows. Tapping a row asks for that line's route,
 * which returns to onResult2 as an OUTRoute and opens the route detail page. iconResId doubles as
 * the toggle state: on_btn means the filtered list is shown, off_btn the full list.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.fragments.OnPoiSelectListener;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StationFragment extends BaseFragment implements android.view.View.OnClickListener,
        OnPoiSelectListener {

    private OUTPoiObject poiObject;
    PassLineAdapter lineAdapter;
    private ListView lineListView;
    private TextView stationNameView;
    private OUTStation station;
    private Button mapButton;
    private Button linesButton = null;
    private int iconResId = 0;
    private TextView transferTipView = null;
    /**
     * The listener reads lineAdapter on each tap, so it always indexes whichever list is currently
     * shown.
     */
    private android.widget.AdapterView.OnItemClickListener itemClickListener = new LineClickListener(this);
    private int selectedIndex = -1;

    private void bindViews(View view) {
        retweetButton.setVisibility(View.VISIBLE);
        lineListView = (ListView) view.findViewById(R.id.listview);
        stationNameView = (TextView) view.findViewById(R.id.staiton_name);
        transferTipView = (TextView) view.findViewById(R.id.window_name);
        lineListView.setOnItemClickListener(itemClickListener);
        linesButton = (Button) view.findViewById(R.id.line_btn);
        mapButton = (Button) view.findViewById(R.id.map_btn);
        linesButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        retweetButton.setOnClickListener(this);
        // The favourite label depends on station, so it reflects whatever station is set when the
        // view is bound.
        updateFavoriteButton();
    }

    private void showPassingLines(ArrayList refinelLines) {
        // Keep only the station's lines that also reach the selected destination
        List list = new ArrayList();
        List lines = station.getPassLines();
        for (int i = 0; i < lines.size(); i++) {
            for (int j = 0; j < refinelLines.size(); j++) {
                if (((PassLine) lines.get(i)).getLineName().equals(
                        ((PassLine) refinelLines.get(j)).getLineName())) {
                    list.add((PassLine) lines.get(i));
                }
            }
        }
        iconResId = R.drawable.on_btn;
        String str = poiObject.getName();
        // Replacing the whole name with itself turns str into the highlighted markup that
        // Html.fromHtml renders later.
        str = str.replace(str, AppUtils.highlight(str, activity
                .getString(R.string.highlightDefaultColor)));
        if (list != null && list.isEmpty()) {
            linesButton.setText(Html.fromHtml("从这里到 " + str + "暂无换乘车辆."));
        } else {
            linesButton.setText(Html.fromHtml("从这里到 " + str + " 的车子有:"));
        }
        linesButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
        if (list != null && list.size() > 0) {
            MapMobclickAgent.onEvent(activity, "Lines_Point_Search", "查询到目的的站点成功");
        }
        // Even an empty result replaces the adapter, which clears the list shown before.
        setLineList(list);
    }

    private void setLineList(List lines) {
        // A null list leaves the current adapter in place.
        if (lines != null) {
            lineAdapter = new PassLineAdapter(this, lines);
            lineListView.setAdapter(lineAdapter);
        }
    }

    private void showStationInfo() {
        // The toggle is reset to the full-list state before the early returns, so the title and
        // icon change even when the station or its lines are missing.
        iconResId = R.drawable.off_btn;
        linesButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
        titleView.setText(R.string.title_station);
        if (station == null) {
            return;
        }
        List lineNames = station.getPassLines();
        if (lineNames == null || lineNames.isEmpty()) {
            return;
        }
        int count = lineNames.size();
        setLineList(lineNames);
        String showMessage = "有" + count + "条线路经过这里";
        stationNameView.setText(station.getStationName());
        String countText = new StringBuilder().append(count).toString();
        // Every occurrence of the count's digits is wrapped in highlight markup, e.g. with 3 lines
        // the "3" in the message becomes the highlighted "3". The fixed text contains no digits,
        // so only the count changes.
        showMessage = showMessage.replace(new StringBuilder().append(count).toString(),
                AppUtils.highlight(countText, activity
                        .getString(R.string.highlightDefaultColor)));
        transferTipView.setText(Html.fromHtml(showMessage));
    }

    private void updateFavoriteButton() {
        if (BusDataStore.isFavoriteStation(activity, station)) {
            retweetButton.setText(R.string.cancel_favorite);
        } else {
            retweetButton.setText(R.string.add_favorite);
        }
    }

    @Override
    public void onPoiSelected(int type, OUTPoiObject obj) {
        // poiObject is kept because showPassingLines puts its name into the button text when the
        // result arrives.
        poiObject = obj;
        showLoading(R.string.wait_please, R.string.coming_to_point);
        BusDataStore.requestRouteByStationName(activity, httpTask, AppUtils.getCityName(activity), obj.getName(), requestCallback);
        MapMobclickAgent.onEvent(activity, "Lines_Point_Search", "查询到目的的站点点击");
    }

    public void setStation(OUTStation station) {
        this.station = station;
    }

    @Override
    public void onResult2(Object obj) {
        super.onResult2(obj);
        if (obj instanceof OUTRoute) {
            OUTRoute route = (OUTRoute) obj;
            // A route opened from this page takes the station's zoom and map centre, but only when
            // the station has a centre.
            if (station.getMapCenter() != null) {
                route.setZoomLevel(station.getZoomLevel());
                route.setMapCenter(station.getMapCenter());
            }
            HashMap map = new HashMap();
            map.put("mOUTRoute", route);
            activity.showRouteDetail(map);
        } else {
            // Any result that is not an OUTRoute is treated as the ArrayList of lines that reach
            // the destination.
            showPassingLines((ArrayList) obj);
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retweetButton:
                // Toggles the favourite state; the label is set directly rather than read back
                // from BusDataStore.
                if (BusDataStore.isFavoriteStation(activity, station)) {
                    BusDataStore.deleteFavoriteStation(activity, station);
                    SystemClock.sleep(100);
                    retweetButton.setText(R.string.add_favorite);
                    MapMobclickAgent.onEvent(activity, "STATION", "站点界面点击取消收藏");
                } else {
                    String city = null;
                    // An empty city name is filled from the current city before saving, and the
                    // change is written into the station object itself.
                    if (station.getCityName().equalsIgnoreCase("")) {
                        city = AppUtils.getCityName(activity);
                        station.setCityName(city);
                    }
                    BusDataStore.saveFavoriteStation(activity, station);
                    SystemClock.sleep(100);
                    retweetButton.setText(R.string.cancel_favorite);
                    MapMobclickAgent.onEvent(activity, "STATION", "站点界面点击收藏");
                }
                break;
            case R.id.map_btn:
                // Route display is turned off before the station map opens with this station under
                // "outStation".
                activity.setShowRoute(false);
                HashMap argsMap = new HashMap();
                argsMap.put("outStation", station);
                activity.showStationMap(argsMap);
                MapMobclickAgent.onEvent(activity, "STATION", "站点界面地图点击量");
                break;
            case R.id.line_btn:
                // The button toggles between the filtered and the full line list
                if (iconResId == R.drawable.on_btn) {
                    iconResId = R.drawable.off_btn;
                    linesButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
                    setLineList(station.getPassLines());
                    linesButton.setText(R.string.station);
                } else {
                    // In the full-list state the button opens the destination search, and the
                    // choice comes back through onPoiSelected.
                    activity.openPoiSearch(this, 4, "", activity.getString(R.string.select_station_prompt));
                    MapMobclickAgent.onEvent(activity, "STATION", "站点界面哪些车到我去的站");
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addLayout(view, R.layout.page_station);
        bindViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start rebuilds the full list, so a filtered list does not survive a stop and start.
        if (isAdded()) {
            showStationInfo();
        }
    }
}
