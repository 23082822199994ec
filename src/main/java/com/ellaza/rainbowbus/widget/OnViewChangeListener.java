/*
 * Single-method callback that reports a view change as an int index.
 */
package com.ellaza.rainbowbus.widget;

public interface OnViewChangeListener {
	void OnViewChange(int index);
}
