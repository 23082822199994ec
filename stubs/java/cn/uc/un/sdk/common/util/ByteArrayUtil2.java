/*
 * Replacement for the UC game-centre SDK's byte helper (not in the source the app ships): an
 * answer is valid when it holds any bytes.
 */
package cn.uc.un.sdk.common.util;

public class ByteArrayUtil2 {

	public static boolean isValid(byte[] bytes) {
		return bytes != null && bytes.length > 0;
	}
}
