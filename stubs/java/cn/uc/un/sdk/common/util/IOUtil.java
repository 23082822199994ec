/*
 * Replacement for the UC game-centre SDK's IO helper (not in the source the app ships).
 */
package cn.uc.un.sdk.common.util;

import java.io.Closeable;

public class IOUtil {

	/** Closes a stream that may be null, ignoring failures. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
