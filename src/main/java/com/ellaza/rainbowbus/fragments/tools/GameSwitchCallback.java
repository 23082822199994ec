package com.ellaza.rainbowbus.fragments.tools;

import com.ellaza.rainbowbus.http.ResultCallback;

/**
 * The server's game switch: when it reads "true" the game row is shown, and the question is not
 * asked again while the app runs.
 */
class GameSwitchCallback implements ResultCallback {
	final FmCompassFragment fragment;

	GameSwitchCallback(FmCompassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		if (result != null && "true".equalsIgnoreCase(result.toString().trim())) {
			fragment.mMainActivity.busGameSwitch = true;
			fragment.mMainActivity.initGame = true;
			fragment.checkSwitchShow();
		}
	}

	@Override
	public void onError(Exception exception) {
		exception.printStackTrace();
	}
}
