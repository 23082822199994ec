/*
 * Small working replacement for the obfuscated HTTP library (names as the code calls them): the
 * callback of a request, called on the main thread with the response or with the error.
 */
package com.a.a.d.a;

import com.a.a.d.h;

public abstract class d {

	public abstract void a(com.a.a.c.b error, String message);

	public abstract void a(h response);
}
