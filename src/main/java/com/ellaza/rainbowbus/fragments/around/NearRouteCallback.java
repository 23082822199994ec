package com.ellaza.rainbowbus.fragments.around;

import com.ellaza.rainbowbus.http.ResultCallback;

/**
 * The answer to a station search made from the stored position: it is handled like any other
 * answer of the old nearby map.
 */
class NearRouteCallback implements ResultCallback {
	final FmNearStationFragment fragment;

	NearRouteCallback(FmNearStationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		fragment.requestResultCallback.onSuccess(result);
	}

	@Override
	public void onError(Exception exception) {
		fragment.requestResultCallback.onError(exception);
	}
}
