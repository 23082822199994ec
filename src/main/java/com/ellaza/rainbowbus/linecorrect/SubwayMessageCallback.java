package com.ellaza.rainbowbus.linecorrect;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.editline.task.CorrectionHelper;
import com.ellaza.rainbowbus.http.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks a station added in LineCorrectionFragment up by its name; when the city has a station of
 * that name, the new station takes its place in place of the user's.
 */
class SubwayMessageCallback implements Runnable, ResultCallback {
	final LineCorrectionFragment fragment;
	private final String stationName;
	private final String cityName;
	private final int index;

	SubwayMessageCallback(LineCorrectionFragment fragment, String stationName, String cityName, int index) {
		this.fragment = fragment;
		this.stationName = stationName;
		this.cityName = cityName;
		this.index = index;
	}

	@Override
	public void run() {
		ActionDataHelper.requestDirectStationList(fragment.mMainActivity, null, cityName, stationName, this);
	}

	@Override
	public void onSuccess(Object result) {
		String lonlat = CorrectionHelper.findLonlat(result, stationName);
		// The slot is only written while it still holds the station that was added.
		if (lonlat == null || index >= fragment.stations.size() || index >= fragment.editedStations.size()) {
			return;
		}
		try {
			JSONObject station = (JSONObject) fragment.stations.get(index);
			JSONObject edited = (JSONObject) fragment.editedStations.get(index);
			if (stationName.equals(station.getString("stationName")) && stationName.equals(edited.getString("stationName"))) {
				station.put("stationLonlat", lonlat);
				edited.put("stationLonlat", lonlat);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Exception exception) {
		exception.printStackTrace();
	}
}
