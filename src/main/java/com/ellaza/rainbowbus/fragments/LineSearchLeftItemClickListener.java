/*
 * Opens the row tapped in the left result list of the line-and-station search screen, read from
 * data1 at the tapped position. In suggestion mode the row is a POI whose name and address build a
 * line name for a route search. In typed search mode it is a line, searched by its name and city.
 * Outside search mode rows are told apart by type: routes and lines lead to a route search, and a
 * station is saved to station history and then opened through the main activity's fragment
 * manager.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

class LineSearchLeftItemClickListener implements AdapterView.OnItemClickListener {
    final FmLineAndStaionSearch fragment;

    LineSearchLeftItemClickListener(FmLineAndStaionSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.isSearch) {
            String strLineName;
            if (this.fragment.isSuggestSearch) {
                OUTPoiObject _poi = (OUTPoiObject) this.fragment.data1.get(position);
                // The line name is the POI name, then "上行(", the address and ")", so a name "5"
                // with address "X" gives "5上行(X)".
                strLineName = new StringBuilder(String.valueOf(_poi.getName())).append("上行(").append(_poi.getAddress()).append(")").toString();
                this.fragment.searchRouteByLineName(strLineName, _poi.getCity());
            } else if (this.fragment.data1 != null && this.fragment.data1.size() > 0) {
                OUTLine line = (OUTLine) this.fragment.data1.get(position);
                this.fragment.searchRouteByLineName(line.getLineName(), line.getCityName());
            }
        } else if (this.fragment.data1 != null && this.fragment.data1.size() > 0) {
            Object obj = this.fragment.data1.get(position);
            // A row of any type other than the three checked is ignored.
            if (obj instanceof DBRoute) {
                DBRoute route = (DBRoute) obj;
                this.fragment.searchRouteByLineName(route.getLineName(), route.getCityName());
            } else if (obj instanceof OUTLine) {
                OUTLine line = (OUTLine) obj;
                this.fragment.searchRouteByLineName(line.getLineName(), line.getCityName());
            } else if (obj instanceof OUTStation) {
                OUTStation s = (OUTStation) obj;
                // History is saved before the station screen is added.
                ActionDataHelper.saveStationHistory(this.fragment.getActivity(), s);
                this.fragment.mMainActivity.mFragmentManager.addFragmentOfPassline(s, -1);
            }
        }
    }
}
