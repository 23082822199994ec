package com.ellaza.rainbowbus.fragments.tools;

import com.ellaza.rainbowbus.http.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The city's data names the subsidy page ("url_android"), which the page then loads.
 */
class CityDataCallback implements ResultCallback {
	final FmSubsidyWebFragment fragment;

	CityDataCallback(FmSubsidyWebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		try {
			fragment.webView.loadUrl(new JSONObject(String.valueOf(result)).getString("url_android"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Exception exception) {
		exception.printStackTrace();
	}
}
