/*
 * Handles the route-by-name answer. On success it stores the raw JSON and the parsed route in the
 * fragment and refreshes the favorite state. It then finds the nearest station, passes everything
 * to the page's setRouteByRouteName, marks the route loaded and sets the title to the route's
 * common name. outRoute has to be set first, because updateFavoriteButton and
 * computeNearestStation both read it. On failure the page gets the error JSON with an empty
 * station.
 */
package com.ellaza.rainbowbus.city;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ellaza.rainbowbus.parsehandler.PhRouteParserHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class RouteCallback extends RequestCallBack<String> {
	final RealTimeBusFragment fm;
	RouteCallback(RealTimeBusFragment realTimeBusFragment) {
		super();
		fm = realTimeBusFragment;
	}

	private static String jsString(String s) {
		return JSONObject.quote(s).replace("%", "\\u0025");
	}

	private static String jsonValue(String json) {
		if (json == null) {
			return "null";
		}
		Object value;
		try {
			value = new JSONTokener(json).nextValue();
		} catch (JSONException e) {
			return "null";
		}
		if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
			return "null";
		}
		return value.toString().replace("%", "\\u0025");
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// realtimeLine is appended unquoted, as a JavaScript literal, while the city and line
		// names are quoted.
		fm.webView.loadUrl("javascript:setRouteByRouteName("
				+ jsString(fm.cityName)
				+ ","
				+ jsString(fm.lineName)
				+ ",'',"
				+ fm.errorResponse
				+ ","
				+ fm.realtimeLine
				+ ")");
	}

	@Override
	public void onSuccess(ResponseInfo<String> t) {
		String json=t.result;
		fm.routeJson=json;
		// Must come before the two calls below, which both read outRoute.
		fm.outRoute = PhRouteParserHandler.getOutRouteByString(json);
		fm.favorited = fm.updateFavoriteButton();
		String station = fm.computeNearestStation(json);

		fm.webView.loadUrl("javascript:setRouteByRouteName("
				+ jsString(fm.cityName)
				+ ","
				+ jsString(fm.lineName)
				+ ","
				+ jsString(station)
				+ ","
				+ jsonValue(json)
				+ ","
				+ fm.realtimeLine
				+ ")");
		// Set only after the page has the route; from this point the map button opens the map.
		fm.loaded = true;
		String name = fm.getCommonName(json);
		// An empty common name, which includes a failed read, leaves the current title in place.
		if (!"".equals(name)) {
			fm.txtTitleCenter.setText(name);
		}
	}
}
