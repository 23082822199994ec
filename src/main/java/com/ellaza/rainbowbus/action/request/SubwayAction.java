/*
 * Builds subway requests for the line list, data version, POI info, SVG URL, transfer stations,
 * nearby lines and route plans, each as a URL plus query pairs handed to RequestHelper or
 * ActionDataHelper along with the caller's ResultCallback. Calls through RequestHelper carry a
 * RequestOptions whose tag differs per request, and the line list also sets pendingFlag and a
 * cache lifetime. It also stores and reads plain key/value records through ActionDataHelper's
 * DBKeyValueTime helpers.
 */
package com.ellaza.rainbowbus.action.request;

import android.content.Context;

import com.ellaza.rainbowbus.action.SubwayApi;
import com.ellaza.rainbowbus.db.DBKeyValueTime;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.DriveByLatLon;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.SubwayTransferStations;

import java.util.ArrayList;
import java.util.List;

public class SubwayAction implements SubwayApi {
	String devBaseUrl = "http://192.168.18.96:8080/devserver/";
	/**
	 * Prefix for most endpoints here; each method adds a path ending in '?', with the query pairs
	 * passed separately.
	 */
	String baseUrl = "http://203.0.113.115/rainbowbus_admin/";

	@Override
	public void requestLineNames(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			String cityName) {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("city", cityName));
		String url = baseUrl + "api/subway/getSubwayLine.do?";
		RequestOptions option = new RequestOptions();
		option.tag = "subwayline";
		option.pendingFlag = true;
		// Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000, and the L suffix
		// makes the product a long.
		option.cacheDuration = 3 * 24 * 60 * 60 * 1000L;
		RequestHelper.request(context, resultCallback, url, params,
				String.class, option);
	}

	@Override
	public void requestDataVersion(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			String cityName) {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("cityname", cityName));
		// The same getSubwayView endpoint serves three calls, told apart by type: 1 here, 2 in
		// requestPoiInfo and 3 in requestSvgUrl, each with its own tag.
		params.add(new KeyValuePair("type", "1"));
		String url = baseUrl + "api/subwaydata/getSubwayView.do?";
		RequestOptions option = new RequestOptions();
		option.tag = "subwaydataver";
		RequestHelper.request(context, resultCallback, url, params,
				String.class, option);
	}

	@Override
	public void loadTransferStations(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			String city, String routeName) {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("city", city));
		params.add(new KeyValuePair("routeName", routeName));
		params.add(new KeyValuePair("encode", "utf-8"));
		String url = "http://api.example/rainbowbus/getSubwayTransferStations.json?";
		// Cache use is on with a validTime of 0, while loadNearlyLines passes false for the same
		// flag.
		ActionDataHelper.requestCachedGsonWithTag(context, url, params,
				SubwayTransferStations.class, resultCallback, true, 0l, null);
	}

	@Override
	public void requestSubwayPlan(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			OUTPoiObject startSubwayExit, OUTPoiObject endBubStation,
			String cityName) {
		// The plan options are fixed and reach the helper as strings: needWalk + "" yields "false"
		// and busOption + "" yields "0", alongside the mode string "onlysubway" and subway set to
		// 3.
		int busOption = 0;
		int walkOption = 0;
		boolean needWalk = false;
		int subway = 3;
		String url = baseUrl + "api/subway/getBusTransfersByLonLat.do?";
		ActionDataHelper.startBigCityThread(context, null, cityName,
				"onlysubway", needWalk + "",
				busOption + "", walkOption + "", startSubwayExit, endBubStation,
				subway, 0, true, resultCallback, url);
	}

	@Override
	public void requestPoiInfo(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			String cityName) {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("cityname", cityName));
		params.add(new KeyValuePair("type", "2"));
		String url = baseUrl + "api/subwaydata/getSubwayView.do?";
		RequestOptions option = new RequestOptions();
		option.tag = "subwaypoiinfo";
		RequestHelper.request(context, resultCallback, url, params,
				String.class, option);
	}

	@Override
	public void loadNearlyLines(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			String statruLatLng, String endLatLng) {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("start", statruLatLng));
		params.add(new KeyValuePair("end", endLatLng));
		String url = baseUrl + "api/subway/getNearlyLine.do?";
		ActionDataHelper.requestCachedGsonWithTag(context, url, params,
				DriveByLatLon.class, resultCallback, false, 0l, null);
	}

	@Override
	public void requestSvgUrl(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			String cityName) {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("cityname", cityName));
		params.add(new KeyValuePair("type", "3"));
		String url = baseUrl + "api/subwaydata/getSubwayView.do?";
		RequestOptions option = new RequestOptions();
		option.tag = "subwaysvg";
		RequestHelper.request(context, resultCallback, url, params,
				String.class, option);
	}

	@Override
	public void saveLocalData(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			String key, String value) {
		// Only key and value are set on the record before it is saved.
		DBKeyValueTime obj = new DBKeyValueTime();
		obj.setKey(key);
		obj.setValue(value);
		ActionDataHelper.saveKeyValueTime(context, obj);
	}

	@Override
	public String getLocalData(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			String key) {
		DBKeyValueTime obj = ActionDataHelper.loadKeyValueTime(context, key);
		// Returns null when no record is loaded for the key, otherwise the record's stored value.
		if (obj != null) {
			return obj.getValue();
		}
		return null;
	}

}
