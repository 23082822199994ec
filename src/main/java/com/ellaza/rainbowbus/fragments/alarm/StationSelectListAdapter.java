package com.ellaza.rainbowbus.fragments.alarm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.Station;

import java.util.List;

/**
 * Rows show the names of the line's stations, in the order of owner.mData.
 */
class StationSelectListAdapter extends BaseAdapter {
	final FmAlarmStationSelectListFragment owner;
	private List stations;

	StationSelectListAdapter(FmAlarmStationSelectListFragment owner, List stations) {
		this.owner = owner;
		this.stations = stations;
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.mMainActivity).inflate(R.layout.fm_near_search_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_search_name)).setText(((Station) stations.get(position)).getName());
		return convertView;
	}
}
