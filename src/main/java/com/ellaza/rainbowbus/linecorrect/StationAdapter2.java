package com.ellaza.rainbowbus.linecorrect;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stations of the line that LineCorrectionFragment corrects. A changed station shows in blue,
 * one with a reported error in red. The row views are kept by position (as a string) for the
 * delete animation.
 */
class StationAdapter2 extends ArrayAdapter<JSONObject> {

	final LineCorrectionFragment fragment;

	private final Map<String, View> viewMap = new HashMap<String, View>();

	StationAdapter2(LineCorrectionFragment fragment, Context context, List stations) {
		super(context, R.layout.list_item_correct_station, stations);
		this.fragment = fragment;
	}

	Map<String, View> getViewMap() {
		return viewMap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_correct_station, parent, false);
		}
		JSONObject station = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.txt_correct_station_name);
		name.setText((position + 1) + ". " + station.optString("stationName"));
		JSONObject error = station.optJSONObject("stationError");
		if (station.optBoolean("isUpdateName") || station.optBoolean("isUpdateLocation")) {
			name.setTextColor(-16750900);
		} else if (error != null && (error.optBoolean("isNameError") || error.optBoolean("isLocationError"))) {
			name.setTextColor(-52480);
		} else {
			name.setTextColor(Color.BLACK);
		}
		viewMap.put(String.valueOf(position), convertView);
		return convertView;
	}
}
