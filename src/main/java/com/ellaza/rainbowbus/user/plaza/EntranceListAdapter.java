package com.ellaza.rainbowbus.user.plaza;

import com.ellaza.rainbowbus.http.ResultCallback;

/**
 * Result of a publish: code 3 on success, code 4 on error, handled on the fragment's handler.
 */
class EntranceListAdapter implements ResultCallback {
	final PublishPlazaFragment fragment;

	EntranceListAdapter(PublishPlazaFragment fragment) {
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
