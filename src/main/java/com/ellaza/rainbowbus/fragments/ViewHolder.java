package com.ellaza.rainbowbus.fragments;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one result row's icon, title, subtitle and match-indicator views, so recycled rows skip
 * view lookups.
 */
class ViewHolder {
	final FmSearch searchFragment;

	ViewHolder(FmSearch searchfragment) {
		searchFragment = searchfragment;
	}

	ImageView icon;
	TextView titleView;
	TextView subtitleView;
	TextView matchIndicator;
}
