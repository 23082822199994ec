/*
 * Forwards the result of the nearby-lines request to the fragment's handler. A failure goes as
 * message 4, and the line list goes as message 3 for onDataLoaded.
 */
package com.ellaza.rainbowbus.user;

import com.ellaza.rainbowbus.ResponseCallback;

class NearbyPublishCallback extends ResponseCallback {
	final PublishFragment fragment;

	NearbyPublishCallback(PublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(Exception e) {
		fragment.handler.sendMessage(fragment.handler.obtainMessage(
				4, e));
	}

	@Override
	public void onSuccess(Object result) {
		fragment.handler.sendMessage(fragment.handler.obtainMessage(
				3, result));
	}
}
