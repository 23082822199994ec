package com.ellaza.rainbowbus.city;

import android.content.Context;

import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.realtime.parse.RealtimeLineHandler;
import com.ellaza.rainbowbus.realtime.parse.RealtimeStatusHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时公交城市与线路: whether a city has real-time buses (IsRealtime) and the lines that have them
 * (RealtimeLine).
 */
public class CityLoader {

	private static final String URL_HEADER = "http://203.0.113.10/app_admin/api/realTimeBus/";

	/** The real-time status of the city: its name and the day its line list was updated. */
	public static void requestCityList(Context context, HttpGetRequest request, String cityName,
			ResultCallback callback) {
		List params = new ArrayList();
		params.add(new KeyValuePair("city", cityName));
		TaskExecutor.getInstance().execute(new HttpGetRequest(new RealtimeStatusHandler(),
				URL_HEADER + "supportCitiesForClient.do?", params, callback, false));
	}

	/** The lines of the city that have real-time buses. */
	public static void requestRealtimeLines(Context context, HttpGetRequest request,
			String cityName, ResultCallback callback) {
		List params = new ArrayList();
		params.add(new KeyValuePair("city", cityName));
		TaskExecutor.getInstance().execute(new HttpGetRequest(new RealtimeLineHandler(),
				URL_HEADER + "supportBusesForClient.do?", params, callback, false));
	}
}
