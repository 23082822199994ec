package com.ellaza.rainbowbus.linecorrect;

import android.view.animation.Animation;

import org.json.JSONObject;

/**
 * Once a deleted station's row of LineEditFragment has slid out, takes the station out of both
 * lists.
 */
class StationAnimationListener implements Animation.AnimationListener {
	final LineEditFragment fragment;
	private final int position;

	StationAnimationListener(LineEditFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.stationAdapter.remove((JSONObject) fragment.stations.get(position));
		fragment.originalStations.remove(position);
		fragment.hasStructureChange = true;
	}
}
