/*
 * Stand-in for the Baidu LBS SDK manager: there is no engine to start and no key to check, so
 * init succeeds and the listener hears nothing.
 */
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
