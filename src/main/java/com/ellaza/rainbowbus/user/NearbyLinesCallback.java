package com.ellaza.rainbowbus.user;

import com.ellaza.rainbowbus.http.ResultCallback;

/**
 * FmUserPublishFragment's nearby lines go to handler code 3 as a list; errors use code 4, the
 * path of a failed publish.
 */
class NearbyLinesCallback implements ResultCallback {
	final FmUserPublishFragment fragment;

	NearbyLinesCallback(FmUserPublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		fragment.mHandler.sendMessage(fragment.mHandler.obtainMessage(3, result));
	}

	@Override
	public void onError(Exception e) {
		fragment.mHandler.sendMessage(fragment.mHandler.obtainMessage(4, e));
	}
}
