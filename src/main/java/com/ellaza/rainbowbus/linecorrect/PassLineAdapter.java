package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * The station menu's delete button: the station's row slides out to the left, and its end takes
 * the station out (SlideAnimationListener).
 */
class PassLineAdapter implements View.OnClickListener {
	final LineCorrectionFragment fragment;
	private final View stationView;
	private final int position;

	PassLineAdapter(LineCorrectionFragment fragment, View stationView, int position) {
		this.fragment = fragment;
		this.stationView = stationView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		fragment.deleteStationDialog.dismiss();
		fragment.slideView(stationView, position, true);
	}
}
