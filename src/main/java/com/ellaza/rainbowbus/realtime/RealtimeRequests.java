package com.ellaza.rainbowbus.realtime;

import android.content.Context;

import com.ellaza.rainbowbus.city.CityLoader;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.ResultCallback;

/**
 * 实时公交请求: whether a city has real-time buses, answered as an IsRealtime.
 */
public class RealtimeRequests {

	public static void requestIsRealtime(Context context, HttpGetRequest request,
			String cityName, ResultCallback callback) {
		CityLoader.requestCityList(context, request, cityName, callback);
	}
}
