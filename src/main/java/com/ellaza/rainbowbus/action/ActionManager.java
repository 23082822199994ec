package com.ellaza.rainbowbus.action;

import android.content.Context;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.action.request.BusAction;
import com.ellaza.rainbowbus.action.request.SubwayAction;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the request objects of the screens.
 */
public class ActionManager {

	private static final ActionManager instance = new ActionManager();
	private final BusAction busAction = new BusAction();
	private final SubwayAction subwayAction = new SubwayAction();
	private final Submit2BusAction submit2BusAction = new Submit2BusAction();
	private final RouteAction routeAction = new RouteAction(subwayAction);
	private final NearbyAction nearbyAction = new NearbyAction();
	private final DataHelper dataHelper = new DataHelper();

	public static ActionManager getInstance() {
		return instance;
	}

	public BusApi getBusApi() {
		return busAction;
	}

	public SubwayAction getSubwayAction() {
		return subwayAction;
	}

	public Submit2BusAction getSubmit2BusAction() {
		return submit2BusAction;
	}

	public RouteAction getActionHub() {
		return routeAction;
	}

	public NearbyAction getNearStationAction() {
		return nearbyAction;
	}

	public DataHelper getDataHelper() {
		return dataHelper;
	}

	/**
	 * The stations near a point ("lng,lat" in degrees), answered as a NearDetailBean.
	 */
	public static class NearbyAction {

		public void requestNearStations(Context context, ResultCallback callback, String lonLat,
				long type) {
			List<KeyValuePair> params = new ArrayList<KeyValuePair>();
			params.add(new KeyValuePair("strlonlat", lonLat));
			params.add(new KeyValuePair("city", AppUtils.getCityName(context)));
			ActionDataHelper.requestCachedGsonWithTag(context, ActionDataHelper.URL_header
					+ "getNearStationByLonLat.json?encode=utf-8&outGb=02&inGb=02&merge=true&range=1000",
					params, NearDetailBean.class, callback, false, 0, null);
		}
	}

	/**
	 * The city's activity page.
	 */
	public class DataHelper {

		/** Answers the text of the page description, whose "url_android" is the page. */
		public void requestCityData(Context context, ResultCallback callback) {
			List<KeyValuePair> params = new ArrayList<KeyValuePair>();
			params.add(new KeyValuePair("city", AppUtils.getCityName(context)));
			ActionDataHelper.requestCachedGsonWithTag(context,
					"http://life.example/w/rainbowbus/rainbowbusPage1.jsp", params, String.class,
					callback, false, 0, null);
		}
	}
}
