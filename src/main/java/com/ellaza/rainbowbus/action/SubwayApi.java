package com.ellaza.rainbowbus.action;

import android.content.Context;

import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

/**
 * The subway requests and their local store (action.request.SubwayAction).
 */
public interface SubwayApi {

	void requestLineNames(Context context, ResultCallback resultCallback, String cityName);

	void requestDataVersion(Context context, ResultCallback resultCallback, String cityName);

	void loadTransferStations(Context context, ResultCallback resultCallback, String city, String routeName);

	void requestSubwayPlan(Context context, ResultCallback resultCallback, OUTPoiObject startSubwayExit, OUTPoiObject endBubStation, String cityName);

	void requestPoiInfo(Context context, ResultCallback resultCallback, String cityName);

	void loadNearlyLines(Context context, ResultCallback resultCallback, String statruLatLng, String endLatLng);

	void requestSvgUrl(Context context, ResultCallback resultCallback, String cityName);

	void saveLocalData(Context context, ResultCallback resultCallback, String key, String value);

	String getLocalData(Context context, ResultCallback resultCallback, String key);
}
