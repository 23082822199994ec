/*
 * Stand-in for the DAOW offer wall SDK: the publisher id is accepted and nothing is fetched or
 * shown.
 */
package cn.aow.android;

import android.content.Context;

public class DAOW {

	private static final DAOW INSTANCE = new DAOW();

	public static DAOW getInstance(Context context) {
		return INSTANCE;
	}

	public void init(String publisherId) {
	}
}
