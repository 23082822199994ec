/*
 * Result callback created by SplashManager; it keeps its owner but does nothing on success or on
 * failure.
 */
package com.ellaza.rainbowbus.util;

import com.ellaza.rainbowbus.net.ResultCallback;

class SplashCallback implements ResultCallback {
	final SplashManager owner;
	
	SplashCallback(final SplashManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(Object object) {
	}

	@Override
	public void onFailure(Exception exception) {
	}
	

}
