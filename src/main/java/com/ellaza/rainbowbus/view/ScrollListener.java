package com.ellaza.rainbowbus.view;

/**
 * Told the direction of each scroll of an ObserverableScrollView: 1 down, 0 up.
 */
public interface ScrollListener {
	void scrollOritention(int oritention);
}
