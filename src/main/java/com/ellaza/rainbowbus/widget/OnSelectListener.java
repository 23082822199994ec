/*
 * Callback that receives a single int value through onSelect.
 */
package com.ellaza.rainbowbus.widget;

public interface OnSelectListener {
	void onSelect(int value);
}
