package com.ellaza.rainbowbus.action.request;

import android.content.Context;

import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.http.UrlPostTask;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.parsehandler.PhTransferPlansParserHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 换乘方案查询 (getBusBigCity.json). The callers of requestBigCityBus pass the sort in the
 * startCityName slot, unChangeSubway in endCityName, the night type in rerouteNum and the
 * stop display in requestRN, so they are read here under those meanings.
 */
class BigCityRouteRunnable implements Runnable {

	private final String city;
	private final OUTPoiObject startPoint;
	private final OUTPoiObject endPoint;
	private final Context context;
	private final ResultCallback callback;
	private final String sort;
	private final String unChangeSubway;
	private final int nightType;
	private final int stopShow;
	private final String url;

	BigCityRouteRunnable(String city, OUTPoiObject startPoint,
			OUTPoiObject endPoint, Context context, ResultCallback callback,
			ArrayList<OUTRoute> routeList, String sort, int nightType,
			String unChangeSubway, int stopShow, boolean isThroughCity,
			String url) {
		this.city = city;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.context = context;
		this.callback = callback;
		this.sort = sort;
		this.nightType = nightType;
		this.unChangeSubway = unChangeSubway;
		this.stopShow = stopShow;
		this.url = url;
	}

	@Override
	public void run() {
		List params = new ArrayList();
		params.add(new KeyValuePair("city", city));
		params.add(new KeyValuePair("sort", sort));
		// Coordinates are degrees times 100000; orig and dest are "lon,lat" in degrees.
		params.add(new KeyValuePair("orig", startPoint.getLon() / 100000D + ","
				+ startPoint.getLat() / 100000D));
		params.add(new KeyValuePair("dest", endPoint.getLon() / 100000D + ","
				+ endPoint.getLat() / 100000D));
		params.add(new KeyValuePair("sign", String.valueOf(nightType)));
		params.add(new KeyValuePair("unChangeSubway", unChangeSubway));
		params.add(new KeyValuePair("stopShow", String.valueOf(stopShow)));
		params.add(new KeyValuePair("walkShow", "1"));
		params.add(new KeyValuePair("merge", "true"));

		// The parser stores the result for offline use under this key.
		JSONObject dbParam = new JSONObject();
		try {
			dbParam.put("key", startPoint.getName() + "-" + endPoint.getName());
			dbParam.put("startPointName", startPoint.getName());
			dbParam.put("endPointName", endPoint.getName());
			dbParam.put("startPointLat", startPoint.getLat());
			dbParam.put("endPointLat", endPoint.getLat());
			dbParam.put("startPointLon", startPoint.getLon());
			dbParam.put("endPointLon", endPoint.getLon());
		} catch (Exception e) {
			e.printStackTrace();
		}
		TaskExecutor.getInstance().execute(new UrlPostTask(
				new PhTransferPlansParserHandler(true), url, params, callback,
				context, dbParam.toString()));
	}
}
