/*
 * Holds four public integer font measurements and has no behavior.
 */
package com.ellaza.map;

public class GLFontMetrics {

	public int lineHeight;

	public int ascent;

	public int ellipsisWidth;

	public int bitDepth;
}
