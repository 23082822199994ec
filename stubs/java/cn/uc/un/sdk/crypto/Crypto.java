/*
 * Stand-in for the UC game-centre SDK's key cipher (the SDK's own secret; not rebuilt and not
 * decoded): the configured value is handed on as it is.
 */
package cn.uc.un.sdk.crypto;

public class Crypto {

	public static String decrypt(String value) {
		return value;
	}
}
