package com.ellaza.rainbowbus.view;

/**
 * Told when an ObserverableScrollView is scrolled back to its top.
 */
public interface OnTopListener {
	void onTopListener();
}
