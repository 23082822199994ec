package com.ellaza.rainbowbus.action;

import android.content.Context;

import com.ellaza.rainbowbus.http.ResultCallback;

/**
 * The real-time bus requests (action.request.BusAction).
 */
public interface BusApi {

	void loadDataVersion(Context context, ResultCallback resultCallback);

	void queryRealtimeInfo(Context context, ResultCallback resultCallback, String lineName, String stationName);

	void requestRealtime(Context context, ResultCallback resultCallback, boolean isUseChche, long validTime);
}
