/*
 * Opens an entry tapped in data2, which may hold DBRoute, OUTLine or OUTStation objects. A route
 * entry and a line entry both start searchRouteByLineName with their line name and city name. A
 * station is saved to station history and then opens its pass-line page, and any other object is
 * ignored.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

class SearchRouteItemClickListener implements AdapterView.OnItemClickListener {
    final FmSearch search;

    SearchRouteItemClickListener(FmSearch fmSearch) {
        this.search = fmSearch;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // If data2 is null or empty, the tap does nothing.
        if (this.search.data2 != null && this.search.data2.size() > 0) {
            Object data = this.search.data2.get(position);
            if (data instanceof DBRoute) {
                DBRoute dbRoute = (DBRoute) data;
                // Neither line branch writes any history; only the station branch saves, and only
                // to station history.
                this.search.searchRouteByLineName(dbRoute.getLineName(), dbRoute.getCityName());
            }
            else if (data instanceof OUTLine) {
                OUTLine line = (OUTLine) data;
                this.search.searchRouteByLineName(line.getLineName(), line.getCityName());
            }
            else if (data instanceof OUTStation) {
                OUTStation station = (OUTStation) data;
                ActionDataHelper.saveStationHistory(this.search.getActivity(), station);
                this.search.mMainActivity.mFragmentManager.addFragmentOfPassline(station, -1);
            }
        }
    }
}
