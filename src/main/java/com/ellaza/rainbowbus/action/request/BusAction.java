/*
 * Maps each bus request onto a fixed endpoint and passes it to ActionDataHelper, which runs the
 * request and reports to the given ResultCallback. The data version and realtime lookups go
 * through requestList with a result class. The route list goes through the cached Gson call, whose
 * cache use and lifetime come from the caller.
 */
package com.ellaza.rainbowbus.action.request;

import android.content.Context;

import com.ellaza.rainbowbus.action.BusApi;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.RealtimeInfo;
import com.ellaza.rainbowbus.jsonobject.RealtimeList;

import java.util.ArrayList;
import java.util.List;

public class BusAction implements BusApi {
	@Override
	public void loadDataVersion(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback) {
		String url = "http://api.example/rtbus/dataVer.json";
		ActionDataHelper.requestList(context, resultCallback, url, null,
				String.class);
	}

	@Override
	public void queryRealtimeInfo(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			String lineName, String stationName) {
		// Route and station are passed as pairs beside a URL that ends in '?', not written into
		// the URL here.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("route", lineName));
		params.add(new KeyValuePair("station", stationName));
		String url = "http://api.example/rtbus/realTime.json?";
		ActionDataHelper.requestList(context, resultCallback, url, params,
				RealtimeInfo.class);
	}

	@Override
	public void requestRealtime(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			boolean isUseChche, long validTime) {
		String url = "http://api.example/rtbus/routeList.json";
		ActionDataHelper.requestCachedGsonWithTag(context, url, null,
				RealtimeList.class, resultCallback, isUseChche, validTime, null);

	}
}
