/*
 * Applies search results and route replies to the fragment on the thread that owns this handler,
 * keyed by message code. Codes 0 and 1 store line or station results and set the fragment's flag
 * so the adapter and click listener read them the right way; 2 and 3 rebind the mixed search_data
 * list, 3 after emptying it; 4 finishes a route lookup.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Handler;
import android.os.Message;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;
import java.util.List;

class LineStationHandler extends Handler {

    final LineStationSearchFragment fragment;

    LineStationHandler(LineStationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.flag = 0;
                fragment.data1 = (List) msg.obj;
                // Results are stored even when listView is null; only the binding is skipped.
                if (null != fragment.listView) {
                    fragment.listView
                            .setAdapter(new LineStationAdapter(
                                    fragment, fragment.data1));
                }
                break;
            case 1:
                fragment.flag = 1;
                fragment.data2 = (List) msg.obj;
                if (null != fragment.listView) {
                    fragment.listView
                            .setAdapter(new LineStationAdapter(
                                    fragment, fragment.data2));
                }
                break;
            // Codes 2 and 3 leave flag unchanged, so search_data is drawn with whatever mode is
            // current.
            case 2:
                fragment.adapter = new LineStationAdapter(fragment,
                        fragment.search_data);
                if (null != fragment.listView) {
                    fragment.listView.setAdapter(fragment.adapter);
                }
                break;

            case 3:
                if (fragment.search_data != null) {
                    fragment.search_data.clear();
                }
                fragment.adapter = new LineStationAdapter(fragment,
                        fragment.search_data);
                if (null != fragment.listView) {
                    fragment.listView.setAdapter(fragment.adapter);
                }
                break;
            case 4:
                Object object = msg.obj;
                if (object instanceof OUTRoute) {
                    OUTRoute mOUTRoute = (OUTRoute) object;
                    // An empty city name is filled from AppUtils.getCityName before the route is
                    // saved, so the stored route carries a city.
                    if (AppUtils.isEmpty(mOUTRoute.getCityName())) {
                        mOUTRoute.setCityName(AppUtils.getCityName(fragment
                                .getActivity()));
                    }
                    ActionDataHelper.saveRoute(fragment.mMainActivity,
                            mOUTRoute);
                    // The listener receives a null item and code 0, with the transfer stations
                    // under "subwayTransferStations" and the route under "mOUTRoute".
                    HashMap map = new HashMap();
                    map.put("subwayTransferStations",
                            fragment.subwayTransferStations);
                    map.put("mOUTRoute", mOUTRoute);
                    if (null != fragment.onCallBackListener) {
                        fragment.onCallBackListener
                                .onCallBackListener(null, 0, map);
                    }
                }
                break;
        }
    }
}
