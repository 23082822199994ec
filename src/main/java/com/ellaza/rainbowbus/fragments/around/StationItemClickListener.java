package com.ellaza.rainbowbus.fragments.around;

import android.view.View;

/**
 * A click on a station's card opens the list tab on that station.
 */
class StationItemClickListener implements View.OnClickListener {
	final FmNearStationFragmentUp.MyPagerAdapter adapter;

	StationItemClickListener(FmNearStationFragmentUp.MyPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		FmNearStationFragmentUp fragment = adapter.fragment;
		fragment.getMyFragmentManager().addFragmentOfNearUp(fragment.nearDetailBean, fragment.selectStation);
	}
}
