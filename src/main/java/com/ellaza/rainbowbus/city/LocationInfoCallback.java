/*
 * Receives the answer to the bus-location request sent by the fragment's handleBusLocation. It
 * passes that answer to the page's setRTBBusLocationInfo function through a javascript: URL. On
 * failure the page gets the fragment's fixed error JSON instead.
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
 * 获取RTB数据回调
 *
 */
class LocationInfoCallback extends RequestCallBack<String> {
	final RealTimeBusFragment fm;
	LocationInfoCallback(RealTimeBusFragment realTimeBusFragment) {
		super();
		fm = realTimeBusFragment;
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
		// errorResponse is already a JSON object literal, so it is inserted unquoted as the page
		// argument.
		fm.webView.loadUrl("javascript:setRTBBusLocationInfo("
				+ fm.errorResponse + ")");
	}

	@Override
	public void onSuccess(ResponseInfo<String> t) {
		fm.webView.loadUrl("javascript:setRTBBusLocationInfo(" + jsonValue(t.result)
				+ ")");
	}
}
