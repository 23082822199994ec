/*
 * Reopens an entry tapped in the history list (data1) according to its type. The entry is first
 * saved to history again. Type 1 is then turned into an OUTPoiObject and passed to
 * switchFragmentUpUI, type 2 opens the realtime web view for its line, and type 3 rebuilds a
 * station and opens its pass-line page. Any other type is only saved again, and the history list
 * is reloaded at the end.
 */
package com.ellaza.rainbowbus.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBSearchHistory;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.city.PassLineQuery;
import com.ellaza.rainbowbus.util.AppUtils;

class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final FmSearch search;

    SearchHistoryItemClickListener(FmSearch fmSearch) {
        this.search = fmSearch;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (this.search.data1 != null && this.search.data1.size() > 0) {
            DBSearchHistory history = (DBSearchHistory) this.search.data1.get(position);
            OUTPoiObject poiObject;
            // Because the save comes before the type check, every tapped entry is written back to
            // history, including one with an unknown type.
            ActionDataHelper.saveSearchHistory(this.search.mMainActivity, history);
            if (history.getType() == 1) {
                poiObject = new OUTPoiObject();
                poiObject.setName(history.getName());
                poiObject.setCityName(history.getCityName());
                poiObject.setAddress(history.getAddress());
                poiObject.setLat(history.getLat());
                poiObject.setLon(history.getLon());
                // The entry's city name fills both the cityName and the city of the POI.
                poiObject.setCity(history.getCityName());
                this.search.switchFragmentUpUI(poiObject);
            }
            else if (history.getType() == 2) {
                // Both branches add the realtime web view and store lineName and cityName in the
                // "Realtime" preferences. Only a supported city also starts searchRouteByLineName.
                if (AppUtils.isRealtimeSupported(this.search.mMainActivity)) {
                    this.search.mMainActivity.mFragmentManager.addRealtimeWebview();
                    SharedPreferences realtimeSp = this.search.mMainActivity.getSharedPreferences("Realtime", Context.MODE_PRIVATE);
                    realtimeSp.edit().putString("lineName", history.getLineName()).commit();
                    realtimeSp.edit().putString("cityName", history.getCityName()).commit();
                    this.search.searchRouteByLineName(history.getLineName(), history.getCityName());
                } else {
                    this.search.mMainActivity.mFragmentManager.addRealtimeWebview();
                    SharedPreferences realtimeSp = this.search.mMainActivity.getSharedPreferences("Realtime", Context.MODE_PRIVATE);
                    realtimeSp.edit().putString("lineName", history.getLineName()).commit();
                    realtimeSp.edit().putString("cityName", history.getCityName()).commit();
                }
            }
            else if (history.getType() == 3) {
                OUTStation station = new OUTStation();
                station.setCityName(history.getCityName());
                station.setStationName(history.getKeyName());
                // The pass lines are computed by PassLineQuery from the entry's source and city,
                // and the station's name is taken from the entry's key name.
                station.setPassLines(PassLineQuery.query(history.getSource(), history.getCityName()));
                ActionDataHelper.saveStationHistory(this.search.getActivity(), station);
                this.search.mMainActivity.mFragmentManager.addFragmentOfPassline(station, -1);
            }
            // The list reloads after every tap, so it picks up the entry that was just saved
            // again.
            this.search.loadAllHistory();
        }
    }
}
