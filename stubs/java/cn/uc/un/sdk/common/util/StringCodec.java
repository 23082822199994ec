/*
 * Stand-in for the UC game-centre SDK's transport codec (its algorithm belongs to the SDK server,
 * which is not rebuilt): the text passes through unchanged.
 */
package cn.uc.un.sdk.common.util;

public class StringCodec {

	public static String encode(String text) {
		return text;
	}

	public static String decode(String text) {
		return text;
	}
}
