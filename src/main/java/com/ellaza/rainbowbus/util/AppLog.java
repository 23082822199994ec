package com.ellaza.rainbowbus.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class AppLog {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
