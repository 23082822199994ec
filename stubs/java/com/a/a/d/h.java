/*
 * Small working replacement for the obfuscated HTTP library (names as the code calls them): a
 * response; field a holds the body as a String.
 */
package com.a.a.d;

public class h {

	public final Object a;

	public h(Object body) {
		a = body;
	}
}
