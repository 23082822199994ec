package com.ellaza.rainbowbus.linecorrect;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The station menu's relocate button: the station takes the place where the user now stands.
 */
class PublishLineInfo implements View.OnClickListener {
	final LineCorrectionFragment fragment;

	PublishLineInfo(LineCorrectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.deleteStationDialog.dismiss();
		Location location = fragment.mMainActivity.getCurrentLocation();
		if (location == null) {
			fragment.baseToast(fragment.getActivity(), "无法获取当前位置", Toast.LENGTH_SHORT);
			return;
		}
		int position = Integer.parseInt(fragment.extras.get("position").toString());
		String lonlat = location.getLongitude() + " " + location.getLatitude();
		try {
			for (JSONObject station : new JSONObject[] { (JSONObject) fragment.stations.get(position),
					(JSONObject) fragment.editedStations.get(position) }) {
				station.put("stationLonlat", lonlat);
				station.put("isUpdateLocation", true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fragment.stationAdapter.notifyDataSetChanged();
		fragment.baseToast(fragment.getActivity(), "已修改位置", Toast.LENGTH_SHORT);
	}
}
