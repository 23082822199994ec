package com.ellaza.rainbowbus.util;

import android.os.Handler;

/**
 * The main-thread handler of SplashManager.
 */
class SplashHandler extends Handler {
	SplashHandler(SplashManager owner) {
	}
}
