/*
 * Supplies a wheel picker's items by index, their count and a maximum length.
 */
package com.ellaza.rainbowbus.widget.wheel;

public interface WheelAdapter {
	int getMaximumLength();
	int getItemsCount();
	String getItem(int index);
}
