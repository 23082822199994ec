package com.ellaza.rainbowbus.user;

/**
 * A listener for publishing results.
 */
public interface PublishStateListener {
	/**
	 * True after a "200" publish response, false after a failure.
	 */
	public void onFinished(boolean succeed);
}
