package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The names in the left column of the around map: place types, lines, stations or places.
 */
class NearbyListAdapter extends BaseAdapter {
	final FmAroundFragment fragment;
	private final List<String> names;
	private List stations;

	NearbyListAdapter(FmAroundFragment fragment, List<String> names) {
		this.fragment = fragment;
		this.names = names;
	}

	void setStations(List stations) {
		this.stations = stations;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return stations != null ? stations.get(position) : names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(names.get(position));
		return convertView;
	}
}
