package com.ellaza.rainbowbus.user.plaza;

import com.ellaza.rainbowbus.http.ResultCallback;

/**
 * Nearby lines go to handler code 3 as a list; errors use code 4, the path of a failed publish.
 */
class NearbyLinesCallback implements ResultCallback {
	final PublishPlazaFragment fragment;

	NearbyLinesCallback(PublishPlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		fragment.handler.sendMessage(fragment.handler.obtainMessage(3, result));
	}

	@Override
	public void onError(Exception e) {
		fragment.handler.sendMessage(fragment.handler.obtainMessage(4, e));
	}
}
