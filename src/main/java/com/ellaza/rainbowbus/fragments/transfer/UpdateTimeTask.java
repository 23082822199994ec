/*
 * Reloads RouteDetailFragment from the first page. It marks the fragment as loading, resets
 * pageIndex to 1 and fills commonName from the route if it is empty. It then requests that page of
 * line content and completes the pull-to-refresh header with the current time.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.jsonobject.Route;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class UpdateTimeTask implements Runnable {
    final RouteDetailFragment fragment;

    UpdateTimeTask(RouteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loading = true;
        // Resetting to 1 means a later load-more in RouteResultCallback asks for page 2 next.
        fragment.pageIndex = 1;
        if (AppUtils.isEmpty(fragment.commonName)) {
            Route localRoute =
                    fragment.route.getRoute();
            if (localRoute != null) {
                fragment.commonName = localRoute.getCommonName();
            }
        }
        BusDataStore.requestLineContentList(fragment.getActivity(), null, fragment.pageIndex,
                fragment.pageSize, "", 0, fragment.cityName, fragment.commonName,
                fragment.requestCallback);
        // The time uses the pattern yyyy-MM-dd HH:mm:ss in the default time zone. The refresh is
        // marked complete right after the request is sent, not when its reply arrives.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        fragment.pullToRefreshView.onHeaderRefreshComplete("更新时间:" + sdf.format(new Date()));
    }
}
