/*
 * Stand-in for the Waps ad SDK (obfuscated names as the code calls them): a(appId, channel,
 * context) starts it and a(context).d() closes it; no ad is fetched or shown.
 */
package cn.waps;

import android.content.Context;

public class b {

	private static final b INSTANCE = new b();

	public static void a(String appId, String channel, Context context) {
	}

	public static b a(Context context) {
		return INSTANCE;
	}

	public void d() {
	}
}
