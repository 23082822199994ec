/*
 * Handles the answer to the refresh button's request. On success it asks the fragment for the
 * nearest station and calls the page's setRefresh with that name, or null, and the response JSON.
 * On failure it passes null and the fragment's error JSON. The println calls trace each path to
 * standard output.
 */
package com.ellaza.rainbowbus.city;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 刷新RTB数据回调
 *
 */
class RefreshCallback extends RequestCallBack<String> {

	final RealTimeBusFragment fm;

	RefreshCallback(RealTimeBusFragment realTimeBusFragment) {
		super();
		fm = realTimeBusFragment;
	}

	/**
	 * Quotes the name as a JavaScript string literal and escapes percent signs so they survive the
	 * javascript: URL.
	 */
	private static String jsString(String s) {
		return JSONObject.quote(s).replace("%", "\\u0025");
	}

	/**
	 * Gives null unless the text's first value is a JSON object or array, and escapes percent
	 * signs in the re-serialized output.
	 */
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
		System.out.println("onFailure");
		fm.webView.loadUrl("javascript:setRefresh(null, "
				+ fm.errorResponse + ")");
		System.out.println("onFailure JS");
	}

	@Override
	public void onSuccess(ResponseInfo<String> t) {
		System.out.println("onSuccess");
		// computeNearestStation receives the real-time response rather than a route. If that
		// response lacks route.stations.item, the result is null and the page gets JavaScript null
		// instead of a quoted name.
		String nearest = fm.computeNearestStation(t.result);
		fm.webView.loadUrl("javascript:setRefresh("
				+ (nearest == null ? "null" : jsString(nearest)) + ", "
				+ jsonValue(t.result) + ")");
		System.out.println("onSuccess JS");
	}
}
