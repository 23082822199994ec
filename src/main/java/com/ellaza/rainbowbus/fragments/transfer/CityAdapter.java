/*
 * Feeds the city grid. Each position maps to one CityItem, and item ids are simply positions. Each
 * cell shows the city name and carries it as a tag for the fragment's shared click listener. A
 * check mark appears only on the city the app currently has stored as selected.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

class CityAdapter extends BaseAdapter {

	private List<CityItem> items;
	final CityListFragment fragment;

	public CityAdapter(CityListFragment outer,List<CityItem> list) {
		fragment = outer;
		items = list;
	}

	@Override
	public int getCount() {
		return items.size();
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
		// Recycled cells are reused as they are and only new cells are inflated; no holder is
		// kept, so the views are looked up again on every call.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(fragment.activity);
			convertView = inflater.inflate(R.layout.city_grid_item, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.cityName);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.checkedIcon);
		CityItem item = items.get(position);
		String cityName = item.name;
		// One full city name gets a shorter display label, while the tag below keeps the full
		// name, so clicks still pass the unshortened value.
		nameView.setText(cityName.equals("香港特别行政区") ? "香港" : cityName);
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.cityLayout);
		layout.setTag(cityName);
		layout.setOnClickListener(fragment.cityClickListener);
		// This is exact string equality against the stored city name, so a selected city that is
		// absent from the list marks no cell.
		if (cityName.equals(AppUtils.getCityName(fragment.activity))) {
			iconView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
