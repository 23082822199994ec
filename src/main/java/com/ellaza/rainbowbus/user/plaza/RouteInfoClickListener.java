/*
 * Loads route data for a plaza row's line. After selecting the row and showing a progress dialog,
 * it issues one of two requests through the fragment's asyncHttpPost, and both report to
 * requestResultCallback.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
class RouteInfoClickListener implements View.OnClickListener {
	final PlazaAdapter2 adapter;

	private final int position;
	private final String routeId;
	private final String lineId;
	private final String lineKey;


	RouteInfoClickListener(final PlazaAdapter2 adapter, int position, String routeId, String lineId, String lineKey) {
	    this.adapter = adapter;
	    this.position = position;
	    this.routeId = routeId;
	    this.lineId = lineId;
	    this.lineKey = lineKey;
    }

	@Override
    public void onClick(View v) {
        adapter.fragment.selectedIndex = position;
        // The progress dialog is opened before either request starts.
        adapter.fragment.showProgressDialog(R.string.please_wait, R.string.getting_data);

        // A non-empty routeId requests the route by lineId and routeId. An empty routeId instead
        // requests the map listing by lineId and lineKey. routeId must not be null.
        if (!routeId.equalsIgnoreCase("")) {
            ActionDataHelper.requestRouteByLine(adapter.fragment.mMainActivity,
                    adapter.fragment.asyncHttpPost, lineId, routeId,
                    adapter.fragment.requestResultCallback, null);
        } else {
            ActionDataHelper.requestListOnMap(adapter.fragment.mMainActivity,
                    adapter.fragment.asyncHttpPost, lineId, lineKey,
                    adapter.fragment.requestResultCallback);
        }
		// The SQUARE event is logged whichever request was made.
		MapMobclickAgent.onEvent(adapter.fragment.mMainActivity,"SQUARE","广场-线路信息");
	}

}
