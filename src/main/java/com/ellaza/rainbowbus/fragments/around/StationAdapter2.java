package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean;

/**
 * The nearby stations with distance and number of lines; the last picked one is marked.
 */
class StationAdapter2 extends BaseAdapter {
	final FmNearFragment fragment;

	StationAdapter2(FmNearFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.nearDetailBean.stations.station.length;
	}

	@Override
	public Object getItem(int position) {
		return fragment.nearDetailBean.stations.station[position];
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
		NearDetailBean.Station station = fragment.nearDetailBean.stations.station[position];
		((TextView) convertView.findViewById(R.id.txt_near_station_name)).setText(station.name);
		((TextView) convertView.findViewById(R.id.txt_near_station_distance)).setText(station.distance.split("\\.")[0] + "米");
		((TextView) convertView.findViewById(R.id.txt_near_station_lines)).setText(station.routeNames.split(",").length + "条线路");
		convertView.setBackgroundResource(position == fragment.lastClickPostition ? R.color.frame_dialog_bg : R.color.white);
		return convertView;
	}
}
