/*
 * Stand-in for the Youmi ad SDK (obfuscated names as the code calls them): the app id and secret
 * are accepted and no ad service starts.
 */
package wer.oid.dnb;

import android.content.Context;

public class a_2 {

	private static final a_2 INSTANCE = new a_2();

	public static a_2 a(Context context) {
		return INSTANCE;
	}

	public void a(String appId, String appSecret, boolean testMode) {
	}
}
