/*
 * Small working replacement for the obfuscated animation library (names as the code calls them):
 * hears each frame of an ab animation.
 */
package com.b.a;

public interface ai {

	void a(ab animation);
}
