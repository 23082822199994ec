package com.ellaza.rainbowbus.linecorrect;

import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.db.CustomJSONObject;
import com.ellaza.rainbowbus.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认提交: builds the correction from the edited line and stations, as a draft is built, and
 * sends it for review.
 */
class SubmitConfirmListener implements View.OnClickListener {

	final LineCorrectFragment fragment;

	SubmitConfirmListener(LineCorrectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
		if (fragment.stations.size() < 2) {
			fragment.baseToast(fragment.getActivity(), "站点不能小于两个", Toast.LENGTH_SHORT);
			return;
		}
		JSONObject lineStationInfo = new CustomJSONObject();
		JSONArray updatedStations = new JSONArray();
		try {
			for (int i = 0; i < fragment.editedStations.size(); i++) {
				JSONObject station = (JSONObject) fragment.editedStations.get(i);
				station.put("stationNO", i + 1);
				station.remove("stationError");
				updatedStations.put(station);
			}
			lineStationInfo.put("version", AppConfig.version);
			lineStationInfo.put("nickname", fragment.mMainActivity.preferences.getString("nickname", ""));
			lineStationInfo.put("userId", fragment.mMainActivity.preferences.getString("userId", ""));
			lineStationInfo.put("imei", AppConfig.imei);
			lineStationInfo.put("cityName", AppUtils.getCityName(fragment.getActivity()));
			lineStationInfo.put("lineName", fragment.originalLineName);
			lineStationInfo.put("changeLineName", fragment.lineNameView.getText().toString());
			lineStationInfo.put("lineInfo", fragment.editedLineInfo);
			lineStationInfo.put("type", 2);
			lineStationInfo.put("stations", updatedStations);
			lineStationInfo.put("deleteStations", fragment.deletedStations);
			if ("FmOwnerDataFragment".equals(fragment.sourceTag)) {
				lineStationInfo.put("owner", true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fragment.commitData = lineStationInfo.toString();
		fragment.worker.commit(fragment.requestResultCallback, fragment.commitData);
	}
}
