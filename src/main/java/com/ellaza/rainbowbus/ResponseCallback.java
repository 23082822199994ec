package com.ellaza.rainbowbus;

import com.ellaza.rainbowbus.net.ResultCallback;

/**
 * The callback of UserRepository's requests. A request answers through onSuccess or onFailure, as
 * every net.ResultCallback does; a page already in the cache comes back through onResponse. The
 * older screens write the failure as onError.
 */
public abstract class ResponseCallback implements ResultCallback {

	public void onResponse(Object result) {
		onSuccess(result);
	}

	@Override
	public void onFailure(Exception exception) {
		onError(exception);
	}

	public abstract void onError(Exception exception);
}
