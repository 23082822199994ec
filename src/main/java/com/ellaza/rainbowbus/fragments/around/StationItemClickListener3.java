package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks a station in the list under the place-type bar and shows its lines.
 */
class StationItemClickListener3 implements AdapterView.OnItemClickListener {
	final FmNearFragmentUp fragment;

	StationItemClickListener3(FmNearFragmentUp fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.currentPosition = position;
		fragment.tvDistance.setText(fragment.nearDetailBean.stations.station[position].distance.split("\\.")[0] + "米");
		fragment.initDetailData(position);
	}
}
