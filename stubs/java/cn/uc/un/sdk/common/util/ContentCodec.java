/*
 * Replacement for the UC game-centre SDK's content codec (not in the source the app ships): the
 * request and answer texts travel as UTF-8.
 */
package cn.uc.un.sdk.common.util;

import java.io.UnsupportedEncodingException;

public class ContentCodec {

	public static byte[] toBytes(String text) throws UnsupportedEncodingException {
		return text.getBytes("UTF-8");
	}

	public static String toText(byte[] bytes) throws UnsupportedEncodingException {
		return new String(bytes, "UTF-8");
	}
}
