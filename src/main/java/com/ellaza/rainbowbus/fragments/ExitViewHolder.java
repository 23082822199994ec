/*
 * Caches one exit row's views so SubwayDetailAdapter rebinds a recycled row without repeating
 * findViewById.
 */
package com.ellaza.rainbowbus.fragments;

import android.widget.LinearLayout;
import android.widget.TextView;

class ExitViewHolder {

	TextView exitNameText;
	TextView exitDirectionText;
	LinearLayout exitClickArea;
	LinearLayout buildingContainer;

	final SubwayDetailAdapter adapter;

	ExitViewHolder(SubwayDetailAdapter source) {
		adapter = source;
	}
}
