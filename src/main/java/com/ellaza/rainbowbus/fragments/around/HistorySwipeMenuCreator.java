package com.ellaza.rainbowbus.fragments.around;

import com.ellaza.rainbowbus.swipemenulistview.SwipeMenu;
import com.ellaza.rainbowbus.swipemenulistview.SwipeMenuCreator;
import com.ellaza.rainbowbus.swipemenulistview.SwipeMenuItem;

/**
 * A row of the history offers one item: delete.
 */
class HistorySwipeMenuCreator implements SwipeMenuCreator {
	final FmNearSearchFragment fragment;

	HistorySwipeMenuCreator(FmNearSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(menu.getContext());
		deleteItem.setTitle("删除");
		menu.addMenuItem(deleteItem);
	}
}
