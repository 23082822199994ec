/*
 * Holds seven public integer glyph measurements; it has no methods or logic.
 */
package com.ellaza.map;

/**
 * 
 * 不要动 JNI调用
 * 
 */

public class GlyhData {

	public int blackBoxX;

	public int blackBoxY;

	public int originX;

	public int originY;

	public int cellIncX;

	public int cellIncY;

	public int dataSize;
}
