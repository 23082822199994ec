package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks a nearby station and shows its lines.
 */
class StationItemClickListener2 implements AdapterView.OnItemClickListener {
	final FmNearFragment fragment;

	StationItemClickListener2(FmNearFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.lastClickPostition = position;
		fragment.mMyStationAdapter.notifyDataSetChanged();
		fragment.initDetailData(position);
	}
}
