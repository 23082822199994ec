/*
 * Hands the single-bus answer to the page's setRealTimeBusForClientSingle, led by the index the
 * fragment stored when sending, so the page knows which bus it belongs to. Failures send the
 * fragment's error JSON instead.
 */
package com.ellaza.rainbowbus.city;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class SingleBusCallback extends RequestCallBack<String> {
	final RealTimeBusFragment fm;
	SingleBusCallback(RealTimeBusFragment realTimeBusFragment) {
		super();
		fm = realTimeBusFragment;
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
		fm.webView
				.loadUrl("javascript:setRealTimeBusForClientSingle("+fm.currentIndex+","+fm.errorResponse+")");
	}

	@Override
	public void onSuccess(ResponseInfo<String> t) {
		fm.webView.loadUrl("javascript:setRealTimeBusForClientSingle("+fm.currentIndex+","+jsonValue(t.result)+")");
	}
}
