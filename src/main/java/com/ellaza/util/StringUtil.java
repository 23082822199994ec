/*
 * Tells whether a string is non-null and not blank after trimming.
 */
package com.ellaza.util;

public class StringUtil{
	public static boolean isValid(String str) {
		if (str != null && str.trim().length() > 0) {
			return true;
		}
		return false;
	}
}
