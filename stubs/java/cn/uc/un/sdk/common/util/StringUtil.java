/*
 * Replacement for the UC game-centre SDK's string helper (not in the source the app ships).
 */
package cn.uc.un.sdk.common.util;

public class StringUtil {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
