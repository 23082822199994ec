package com.ellaza.rainbowbus.linecorrect;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The station menu's relocate button of LineEditFragment: the station takes the place where the
 * user now stands.
 */
class RelocateStationListener implements View.OnClickListener {
	final LineEditFragment fragment;

	RelocateStationListener(LineEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.deleteDialog.dismiss();
		Location location = fragment.mMainActivity.getCurrentLocation();
		if (location == null) {
			fragment.baseToast(fragment.getActivity(), "无法获取当前位置", Toast.LENGTH_SHORT);
			return;
		}
		int position = Integer.parseInt(fragment.editParams.get("position").toString());
		try {
			JSONObject station = (JSONObject) fragment.stations.get(position);
			station.put("stationLonlat", location.getLongitude() + " " + location.getLatitude());
			station.put("isUpdateLocation", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fragment.stationAdapter.notifyDataSetChanged();
		fragment.baseToast(fragment.getActivity(), "已修改位置", Toast.LENGTH_SHORT);
	}
}
