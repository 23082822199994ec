/*
 * Handles taps in the right result list, reading data2 at the tapped position. In typed search
 * mode each row is taken as a station, which is saved to station history and opened through the
 * main activity's fragment manager. A tap in suggestion mode leads to no search or screen. Outside
 * search mode rows are told apart by type, as in the left list: routes and lines lead to a route
 * search by name and city, and stations are saved and opened.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

class LineSearchRightItemClickListener implements AdapterView.OnItemClickListener {
    final FmLineAndStaionSearch fragment;

    LineSearchRightItemClickListener(FmLineAndStaionSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.isSearch) {
            if (this.fragment.isSuggestSearch) {
                OUTPoiObject _poi = (OUTPoiObject) this.fragment.data2.get(position);
                return;
            } else if (this.fragment.data2 != null && this.fragment.data2.size() > 0) {
                // In typed search mode rows are cast straight to OUTStation, with no type check.
                OUTStation station = (OUTStation) this.fragment.data2.get(position);
                ActionDataHelper.saveStationHistory(this.fragment.getActivity(), station);
                this.fragment.mMainActivity.mFragmentManager.addFragmentOfPassline(station, -1);
                return;
            } else {
                return;
            }
        } else if (this.fragment.data2 != null && this.fragment.data2.size() > 0) {
            Object obj = this.fragment.data2.get(position);
            if (obj instanceof DBRoute) {
                DBRoute route = (DBRoute) obj;
                this.fragment.searchRouteByLineName(route.getLineName(), route.getCityName());
                return;
            } else if (obj instanceof OUTLine) {
                OUTLine line = (OUTLine) obj;
                this.fragment.searchRouteByLineName(line.getLineName(), line.getCityName());
                return;
            } else if (obj instanceof OUTStation) {
                OUTStation station = (OUTStation) obj;
                ActionDataHelper.saveStationHistory(this.fragment.getActivity(), station);
                this.fragment.mMainActivity.mFragmentManager.addFragmentOfPassline(station, -1);
                return;
            } else {
                return;
            }
        } else {
            return;
        }
    }
}
