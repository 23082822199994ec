package com.ellaza.rainbowbus.widget;

public interface OnCountListener {
	/**
	 * Callback reporting a count as a single int.
	 */
	void onCount(int count);
}
