/*
 * Replacement for the UC game-centre SDK's logger (not in the source the app ships): writes to
 * android.util.Log under "TAG.method".
 */
package cn.uc.un.sdk.common.log;

import android.util.Log;

public class Logger {

	public static void debug(String tag, String method, String msg) {
		Log.d(tag + "." + method, String.valueOf(msg));
	}

	public static void info(String tag, String method, String msg) {
		Log.i(tag + "." + method, String.valueOf(msg));
	}

	public static void warn(String tag, String method, String msg) {
		Log.w(tag + "." + method, String.valueOf(msg));
	}

	public static void warn(String tag, String method, String msg, Throwable e) {
		Log.w(tag + "." + method, String.valueOf(msg), e);
	}

	public static void error(String tag, String method, String msg, Throwable e) {
		Log.e(tag + "." + method, String.valueOf(msg), e);
	}

	/** category names the kind of fault and code its number, as the SDK reports them. */
	public static void error(String tag, String method, String category, String msg, Throwable e, int code) {
		Log.e(tag + "." + method, category + " " + code + ": " + msg, e);
	}

	/** Logs one step of a timed call. */
	public static void statCost(String tag, String method, String step, String msg) {
		Log.d(tag + "." + method, step + " " + msg + " at " + System.currentTimeMillis());
	}
}
