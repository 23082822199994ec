/*
 * Scroll direction, where NONE means no scrolling.
 */
package com.ellaza.android.maps;

/**
 * 滚屏方向
 */
enum ScrollDirection {
	UP, DOWN, NONE
}
