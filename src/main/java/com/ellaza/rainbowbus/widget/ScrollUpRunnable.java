/*
 * One step of MScrollView's scroll to the top: it scrolls 20 pixels up, then sends message 2 to
 * repeat while scrollY is above 0, or message 0 to finish.
 */
package com.ellaza.rainbowbus.widget;

class ScrollUpRunnable implements Runnable {
	final MScrollView view;
	
	ScrollUpRunnable(MScrollView view) {
		this.view = view;
	}

	public void run() {
		view.smoothScrollBy(0, -20);
		if (view.getScrollY() > 0) {
			view.scrollHandler.sendEmptyMessage(2);
		} else {
			view.scrollHandler.sendEmptyMessage(0);
		}
	}
}
