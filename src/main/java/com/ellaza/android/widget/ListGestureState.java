/*
 * Mutable per-gesture touch data: velocities, down position and pointer id.
 */
package com.ellaza.android.widget;

class ListGestureState {
	public float velocityY;
	public float velocityX;
	public float downX;
	public float downY;
	public int pointerId;

	public ListGestureState(MListView listView) {
	}
}
