package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.List;

/**
 * Stations, lines and stored routes by name, with what kind each one is.
 */
class NearSearchAdapter extends BaseAdapter {
	final FmNearSearchFragment fragment;
	private final List items;

	NearSearchAdapter(FmNearSearchFragment fragment, List items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
		Object item = items.get(position);
		String name = "";
		String kind = "";
		if (item instanceof OUTStation) {
			name = ((OUTStation) item).getStationName();
			kind = "站点";
		} else if (item instanceof OUTLine) {
			name = ((OUTLine) item).getLineName();
			kind = "线路";
		} else if (item instanceof DBRoute) {
			name = ((DBRoute) item).getLineName();
			kind = "线路";
		}
		((TextView) convertView.findViewById(R.id.txt_near_station_name)).setText(name);
		((TextView) convertView.findViewById(R.id.txt_near_station_distance)).setText(kind);
		((TextView) convertView.findViewById(R.id.txt_near_station_lines)).setVisibility(View.GONE);
		return convertView;
	}
}
