package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks a station in the station list and opens the drawer with its lines.
 */
class StationClickListener implements AdapterView.OnItemClickListener {
	final FmNearFragmentUp fragment;

	StationClickListener(FmNearFragmentUp fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.setSelect(position);
	}
}
