/*
 * Stand-in for the Youmi offer wall (obfuscated names as the code calls them): a() starts and b()
 * stops it; neither shows or fetches anything.
 */
package wer.oid.dnb.os;

import android.content.Context;

public class d_2 {

	private static final d_2 INSTANCE = new d_2();

	public static d_2 a(Context context) {
		return INSTANCE;
	}

	public void a() {
	}

	public void b() {
	}
}
