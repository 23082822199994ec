package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.action.BusApi;
import com.ellaza.rainbowbus.http.ResultCallback;

/**
 * Hands the real-time line list to FmTransferFragment, which keeps it on the activity.
 */
class RealtimeInfoCallback implements ResultCallback {

	final FmTransferFragment fragment;

	RealtimeInfoCallback(FmTransferFragment fragment, BusApi busApi) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		fragment.requestResultCallback.onSuccess(result);
	}

	@Override
	public void onError(Exception exception) {
	}
}
