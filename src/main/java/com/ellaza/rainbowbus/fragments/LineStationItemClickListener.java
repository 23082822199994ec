/*
 * Handles taps on the line and station list, picking the source list by the fragment's flag the
 * same way LineStationAdapter draws it. Tapping a line or saved route starts a route search by
 * line name and city; tapping a station saves it to station history and hands it to the fragment's
 * callback listener with code -1. Each branch first checks that its list is non-null and
 * non-empty, so a tap with no data does nothing.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

class LineStationItemClickListener
        implements
            android.widget.AdapterView.OnItemClickListener {

    final LineStationSearchFragment fragment;

    LineStationItemClickListener(LineStationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        switch (fragment.flag) {
            case 0:
                if (null != fragment.data1 && fragment.data1.size() > 0) {
                    OUTLine outline = (OUTLine) fragment.data1
                            .get(position);
                    fragment.searchRouteByLineName(outline.getLineName(),
                            outline.getCityName());
                }
                break;
            case 1:
                if (null != fragment.data2 && fragment.data2.size() > 0) {
                    OUTStation outstation = (OUTStation) fragment.data2
                            .get(position);
                    // The station is recorded in history before the listener is notified, and the
                    // save happens even when no listener is set.
                    ActionDataHelper.saveStationHistory(
                            fragment.getActivity(), outstation);
                    if (null != fragment.onCallBackListener) {
                        fragment.onCallBackListener
                                .onCallBackListener(outstation, -1,
                                        null);
                    }
                }
                break;
            case 2:
                if (null != fragment.search_data && fragment.search_data.size() > 0) {
                    Object object = fragment.search_data.get(position);
                    // search_data can mix types, so each element is tested: DBRoute and OUTLine go
                    // to a route search, OUTStation to history and the callback, and anything else
                    // is ignored.
                    if (object instanceof DBRoute) {
                        DBRoute mDBRoute = (DBRoute) object;
                        fragment.searchRouteByLineName(mDBRoute.getLineName(),
                                mDBRoute.getCityName());
                    } else if (object instanceof OUTLine) {
                        OUTLine outline = (OUTLine) object;
                        fragment.searchRouteByLineName(outline.getLineName(),
                                outline.getCityName());
                    } else if (object instanceof OUTStation) {
                        OUTStation mOUTStation = (OUTStation) object;
                        ActionDataHelper
                                .saveStationHistory(fragment.getActivity(),
                                        mOUTStation);
                        // Same hand-off as flag 1, with code -1 and no extra data.
                        if (null != fragment.onCallBackListener) {
                            fragment.onCallBackListener.onCallBackListener(
                                    mOUTStation,
                                    -1, null);
                        }
                    }
                }
                break;
        }
    }
}
