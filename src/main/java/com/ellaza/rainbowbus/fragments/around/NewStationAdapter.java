package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.view.ViewGroup;

import com.ellaza.rainbowbus.R;

/**
 * The station list beside the line drawer; the station whose lines are open is marked.
 */
class NewStationAdapter extends StationAdapter {

	NewStationAdapter(FmNearFragmentUp fragment) {
		super(fragment);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setBackgroundResource(position == fragment.selectPosition ? R.color.frame_dialog_bg : R.color.white);
		return view;
	}
}
