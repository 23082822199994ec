/*
 * Small working replacement for the obfuscated HTTP library (names as the code calls them): the
 * error handed to a failed request's callback.
 */
package com.a.a.c;

public class b extends Exception {

	public b(Throwable cause) {
		super(cause);
	}
}
