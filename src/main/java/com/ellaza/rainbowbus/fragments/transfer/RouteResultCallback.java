/*
 * Handles messages for RouteDetailFragment by their what code. Codes 0 and 4 refresh the station
 * lists and 1 and 5 scroll to the nearest station. Code 2 requests a page of line content, and 3
 * builds the content list with its header and footer. It reads and writes the fragment's paging,
 * name and list fields directly, so those must be set before the matching message arrives.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellaza.rainbowbus.jsonobject.Route;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;

class RouteResultCallback implements Handler.Callback {
    final RouteDetailFragment fragment;

    RouteResultCallback(RouteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.refreshStationList();
                break;
            case 1:
                fragment.scrollToNearestStation();
                break;
            case 2:
                // When commonName is empty it is filled from the route if there is one; otherwise
                // the request goes out with the empty name.
                if (AppUtils.isEmpty(fragment.commonName)) {
                    Route localRoute =
                            fragment.route.getRoute();
                    if (localRoute != null) {
                        fragment.commonName = localRoute.getCommonName();
                    }
                }
                // pageIndex advances only when loadingMore is set, so with pageIndex 1 and
                // loadingMore true page 2 is requested; otherwise the same page is asked for
                // again.
                if (fragment.loadingMore) {
                    fragment.pageIndex = fragment.pageIndex + 1;
                }
                BusDataStore.requestLineContentList(fragment.getActivity(), null,
                        fragment.pageIndex,
                        fragment.pageSize, "", 0, fragment.cityName, fragment.commonName,
                        fragment.requestCallback);
                break;
            case 3:
                fragment.pullToRefreshView.setVisibility(View.VISIBLE);
                // Header and footer are added before setAdapter, the order older ListView releases
                // require.
                fragment.adapter = new PlazaAdapter(fragment, fragment.plazaContents);
                fragment.listView.addHeaderView(fragment.headerView);
                fragment.listView.addFooterView(fragment.footerView);
                // A count that is a multiple of 10 shows the footer and any other count hides it.
                // For example, 20 items show it and 23 hide it; zero items also show it.
                if (fragment.plazaContents.size() % 10 == 0) {
                    fragment.footerView.setVisibility(View.VISIBLE);
                } else {
                    fragment.footerView.setVisibility(View.GONE);
                }
                fragment.listView.setAdapter(fragment.adapter);
                // 调用现在头部站台的方法
                fragment.refreshHeaderStationList();
                break;
            case 4:
                fragment.refreshHeaderStationList();
                break;
            // 调用头部定位方法回滚到最近的那个站台
            case 5:
                fragment.scrollToNearestHeaderStation();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
