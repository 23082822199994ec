/*
 * Callback that receives a single int value through onValue.
 */
package com.ellaza.rainbowbus.widget;

public interface OnValueListener {
	void onValue(int value);
}
