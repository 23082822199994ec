package com.ellaza.rainbowbus.action;

/**
 * The answer of a request to a screen of the user pages.
 */
public interface ActionCallback {

	void onResult2(Object result);

	void onRequestError(Exception exception);
}
