package com.ellaza.rainbowbus.linecorrect;

import android.view.animation.Animation;

import org.json.JSONObject;

/**
 * Once a deleted station's row has slid out, takes the station out of the three lists; a
 * station that the line already had is kept in deletedStations for the server.
 */
class SlideAnimationListener implements Animation.AnimationListener {

	final LineCorrectFragment fragment;

	private final int position;

	SlideAnimationListener(LineCorrectFragment fragment, int position) {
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
		JSONObject station = (JSONObject) fragment.stations.get(position);
		fragment.stationAdapter.remove(station);
		fragment.originalStations.remove(position);
		JSONObject edited = (JSONObject) fragment.editedStations.remove(position);
		if (!edited.optBoolean("isNewStation")) {
			edited.remove("stationError");
			fragment.deletedStations.put(edited);
		}
		fragment.stationsChanged = true;
	}
}
