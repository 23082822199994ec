package com.ellaza.rainbowbus.swipemenulistview;

/**
 * Fills the menu that a swipe over a row of a SwipeMenuListView offers.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
