/*
 * Handles taps on a line row in StationFragment and shows the loading dialog. It looks up the
 * tapped PassLine by position in the adapter's current list, full or filtered. It then requests
 * that route by city and line name through BusDataStore, using the fragment's httpTask and
 * requestCallback, and records an analytics event.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.service2.BusDataStore;

class LineClickListener implements android.widget.AdapterView.OnItemClickListener {
    final StationFragment fragment;

    LineClickListener(StationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.showLoading(R.string.wait_please, R.string.coming_to_point);
        PassLine passLine = (PassLine) fragment.lineAdapter.getLines().get(position);
        String routeName = passLine.getLineName();
        BusDataStore.requestRouteByRouteName(fragment.activity, fragment.httpTask, passLine
                .getCityName(), routeName, fragment.requestCallback);
        MapMobclickAgent.onEvent(fragment.activity, "STATION", "站点界面线路点击量");
    }
}
