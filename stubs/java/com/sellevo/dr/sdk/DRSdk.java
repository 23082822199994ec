/*
 * Stand-in for the Dianru offer wall SDK: initialising it starts nothing.
 */
package com.sellevo.dr.sdk;

import android.content.Context;

public class DRSdk {

	public static void initialize(Context context, boolean debug, String userId) {
	}
}
