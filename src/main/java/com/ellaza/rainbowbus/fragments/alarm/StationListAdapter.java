package com.ellaza.rainbowbus.fragments.alarm;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

/**
 * Station search results; the keyword is highlighted and a station of another city shows that
 * city.
 */
class StationListAdapter extends BaseAdapter {
	final FmAlarmStationsListFragment fragment;
	private List stations;

	StationListAdapter(FmAlarmStationsListFragment fragment, List stations) {
		this.fragment = fragment;
		this.stations = stations;
	}

	public List getStations() {
		return stations;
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
			convertView = LayoutInflater.from(fragment.mMainActivity).inflate(R.layout.fm_near_search_item, parent, false);
		}
		OUTStation station = (OUTStation) stations.get(position);
		String name = station.getStationName();
		if (station.getCityName() != null && !station.getCityName().equals(AppUtils.getCityName(fragment.mMainActivity))) {
			name = name + "(" + station.getCityName() + ")";
		}
		name = name.replace(fragment.keywork, AppUtils.highlight(fragment.keywork,
				fragment.mMainActivity.getString(R.string.color_hashtag)));
		((TextView) convertView.findViewById(R.id.tv_search_name)).setText(Html.fromHtml(name));
		return convertView;
	}
}
