/*
 * Wraps a native speeding-alert module behind static methods that reach native code only after
 * init() has succeeded. init() requires NaviSession to be initialized, and the flag mInited
 * records whether nativeInit returned true; cleanup() runs nativeCleanup and clears it. Every
 * getter and setter checks that flag. Before init or after cleanup, setters do nothing and getters
 * return fixed fallbacks without touching native code.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.InitializationException;

public final class SpeedingReporter {

	/**
	 * Strategy values are bit flags that can be combined; all is voice | beep, that is 1 | 2 = 3.
	 */
	public class Strategy {
		public static final int voice = 1;
		public static final int beep = 2;
		public static final int all = voice | beep;
	}

	public class Event {
		public static final int startSpeeding = 0;
		public static final int endSpeeding = 1;
		public static final int beep = 2;
	}

	//////////////////////////////////////////
	// Static Data Members
	//////////////////////////////////////////
	private static final String TAG = "[SpeedingReporter]";

	public interface Callback {
		void onSpeedingEvent(int event, int param1, int param2);
	}
	/**
	 * volatile, so a cleanup on one thread is seen by the guards on another; it becomes true only
	 * when nativeInit reports success.
	 */
	private static volatile boolean mInited = false;


	//////////////////////////////////////////
	// Static APIs
	//////////////////////////////////////////
	public static boolean init() throws InitializationException {

		if (!NaviSession.getInstance().isInited())
			throw new InitializationException(
					"NaviSession is not initialized, so that SpeedingReporter cann't be initialized!");

		// Once the flag is set, repeated init() calls skip nativeInit and return true. A failed
		// nativeInit leaves the flag false, so a later call tries again.
		if (!mInited) {
			if (nativeInit()) mInited = true;
			else return false;
		}

		return true;
	}


	public static void cleanup() {
		if (mInited) {
			nativeCleanup();
			mInited = false;
		}
	}

	public static boolean isInited() {
		return mInited;
	}


	public static boolean isEnable() {
		return mInited ? nativeIsEnable() : false;
	}
	public static void enable(boolean yn) {
		if (mInited) nativeEnable(yn);
	}
	public static int getStrategy() {
		// Before init the strategy reads as Strategy.all (3), not 0, while the other int getters
		// fall back to 0.
		return mInited ? nativeGetStrategy() : Strategy.all;
	}
	public static void setStrategy(int strategy) {
		if (mInited) nativeSetStrategy(strategy);
	}
	public static int getCounter() {
		return mInited ? nativeGetCounter() : 0;
	}
	public static void resetCounter() {
		if (mInited) nativeResetCounter();
	}

	/**
	 * A callback set before init is dropped, not stored for later, so it must be registered after
	 * init() returns true.
	 */
	public static void setCallback(Callback callback) {
		if (mInited) nativeSetCallback(callback);
	}

	public static int getBeepThreshold() {
		return mInited ? nativeGetBeepThreshold() : 0;
	}
	public static void setBeepThreshold(int value) {
		if (mInited) nativeSetBeepThreshold(value);
	}


	//////////////////////////////////////////
	// Native Methods
	//////////////////////////////////////////
	private static native boolean nativeInit();
	private static native void nativeCleanup();

	private static native boolean nativeIsEnable();
	private static native void nativeEnable(boolean yn);
	private static native int nativeGetCounter();
	private static native void nativeResetCounter();
	private static native int nativeGetStrategy();
	private static native void nativeSetStrategy(int type);
	private static native void nativeSetCallback(Callback callback);
	private static native int nativeGetBeepThreshold();
	private static native void nativeSetBeepThreshold(int value);
}
