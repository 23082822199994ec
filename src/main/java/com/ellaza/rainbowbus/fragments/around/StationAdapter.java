package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;

/**
 * The nearby stations, nearest first: name, distance in whole metres and number of lines.
 */
class StationAdapter extends BaseAdapter {
	final FmNearFragmentUp fragment;

	StationAdapter(FmNearFragmentUp fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.sortMaps == null ? 0 : fragment.sortMaps.length;
	}

	@Override
	public Object getItem(int position) {
		return fragment.sortMaps[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_near_station, null);
		}
		String distance = fragment.sortMaps[position].get("distance").toString();
		String routeNames = fragment.sortMaps[position].get("routeNames").toString();
		((TextView) convertView.findViewById(R.id.txt_near_station_name)).setText(fragment.sortMaps[position].get("stationname").toString());
		((TextView) convertView.findViewById(R.id.txt_near_station_distance)).setText(distance.split("\\.")[0] + "米");
		((TextView) convertView.findViewById(R.id.txt_near_station_lines)).setText(routeNames.split(",").length + "条线路");
		return convertView;
	}
}
