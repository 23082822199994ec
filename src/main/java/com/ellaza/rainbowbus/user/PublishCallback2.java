/*
 * Forwards the publish request result to the fragment's handler. An exception goes as message 4,
 * and the response goes as message 3, where onDataLoaded checks it for code 200.
 */
package com.ellaza.rainbowbus.user;

import com.ellaza.rainbowbus.ResponseCallback;

class PublishCallback2 extends ResponseCallback {
	final PublishFragment fragment;

	PublishCallback2(PublishFragment fragment) {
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
