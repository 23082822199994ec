/*
 * Small working replacement for the obfuscated HTTP library (names as the code calls them): the
 * request method.
 */
package com.a.a.d.b;

public enum d {
	GET
}
