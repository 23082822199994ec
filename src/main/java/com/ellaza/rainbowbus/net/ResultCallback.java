/*
 * Receives the outcome of a request on the thread that ran it: either the parsed result or an
 * ApiResponseException.
 */
package com.ellaza.rainbowbus.net;

public abstract interface ResultCallback {
	public abstract void onSuccess(Object result);

	public abstract void onFailure(Exception exception);
}
