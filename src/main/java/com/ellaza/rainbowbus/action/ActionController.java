package com.ellaza.rainbowbus.action;

import android.content.Context;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.http.ResultCallback;

/**
 * Holds the services that ActionDataHelper hands requests to.
 */
public class ActionController {

	private static final ActionController instance = new ActionController();
	private final CityService cityService = new CityService();

	public static ActionController getInstance() {
		return instance;
	}

	public CityService getCityService() {
		return cityService;
	}

	/**
	 * Looks a keyword up among the lines of a city.
	 */
	public static class CityService {

		public void query(Context context, ResultCallback callback, String city, String keyword) {
			ActionDataHelper.requestListOnMap(context, null, city, keyword, callback);
		}
	}
}
