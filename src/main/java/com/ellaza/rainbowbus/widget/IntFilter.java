/*
 * Declares a single int predicate; accept tells whether a value passes.
 */
package com.ellaza.rainbowbus.widget;

/**
 * 过滤器接口.
 * 
 */
public interface IntFilter {
	boolean accept(int value);
}
