/*
 * Static native entry points with no initialization guard: setMode takes one of Mode's two values,
 * and speakNow and forceStop act immediately.
 */
package com.ellaza.navi;

public class TmcReporter {

	public class Mode {
		public static final int manual = 0;
		public static final int standard = 1;
	}


	//////////////////////////////////////////
	// Static APIs
	//////////////////////////////////////////
	public static native void setMode(int mode);
	public static native void speakNow();
	public static native void forceStop();
}
