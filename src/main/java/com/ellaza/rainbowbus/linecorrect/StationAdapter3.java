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
 * The stations of the line that LineEditFragment builds. A renamed or moved station shows in
 * blue, a new one whose place is not yet set in red. The row views are kept by position (as a
 * string) for the delete animation.
 */
class StationAdapter3 extends ArrayAdapter<JSONObject> {

	final LineEditFragment fragment;

	private final List<JSONObject> stations;

	private final Map<String, View> itemViews = new HashMap<String, View>();

	StationAdapter3(LineEditFragment fragment, Context context, List stations) {
		super(context, R.layout.list_item_correct_station, stations);
		this.fragment = fragment;
		this.stations = stations;
	}

	Map<String, View> getItemViews() {
		return itemViews;
	}

	List<JSONObject> getStations() {
		return stations;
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
		if (error != null && error.optBoolean("isLocationError") && !station.optBoolean("isUpdateLocation")) {
			name.setTextColor(Color.RED);
		} else if (station.optBoolean("isUpdateName") || station.optBoolean("isUpdateLocation")) {
			name.setTextColor(-16750900);
		} else {
			name.setTextColor(Color.BLACK);
		}
		itemViews.put(String.valueOf(position), convertView);
		return convertView;
	}
}
