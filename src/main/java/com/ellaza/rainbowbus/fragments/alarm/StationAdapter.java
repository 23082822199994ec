/*
 * Shows station names for StationListFragment, reusing the row layout and txtLineName view that
 * LineAdapter uses.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import com.ellaza.rainbowbus.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.jsonobject.Station;

import java.util.List;

class StationAdapter extends CBaseAdapter {
	private List<Station> stations;
	final StationListFragment owner;

	public StationAdapter(StationListFragment owner, List<Station> stations) {
		this.owner = owner;
		this.stations = stations;
	}

	@Override
	public int getCount() {
		return this.stations.size();
	}

	@Override
	public Object getItem(int position) {
		return this.stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but without attaching lets the row keep the layout
			// parameters from its XML.
			convertView = LayoutInflater.from(this.owner.activity).inflate(
					R.layout.fragment_love_heart_donation, parent, false);
		}
		TextView lineTextView = (TextView) convertView.findViewById(R.id.txtLineName);
		lineTextView
				.setText(this.stations.get(position).getName());
		super.getView(position, convertView, parent);
		return convertView;
	}
}
