package com.ellaza.rainbowbus.trace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;

/**
 * The location-trace history page: its title bar; no trace is recorded in this version.
 */
public class LocationTraceHistoryFragment extends AbstractFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		txtTitleCenter.setText(R.string.start_location_trace);
		return view;
	}
}
