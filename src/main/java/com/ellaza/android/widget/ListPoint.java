/*
 * Mutable holder for a point's x and y plus an index.
 */
package com.ellaza.android.widget;

class ListPoint {
	public float x;
	public float y;
	public int index;

	public ListPoint(MListView listView) {
	}
}
