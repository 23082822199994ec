/*
 * One step of MScrollView's scroll to the bottom: it scrolls 20 pixels down, then sends message 1
 * to repeat while scrollY is below maxHeight, or message 0 to finish.
 */
package com.ellaza.rainbowbus.widget;

class ScrollDownRunnable implements Runnable {
	
	final MScrollView view;
	
	ScrollDownRunnable(MScrollView view) {
		this.view = view;
	}

	public void run() {
		view.smoothScrollBy(0, 20);
		if (view.getScrollY() < view.maxHeight) {
			view.scrollHandler.sendEmptyMessage(1);
		} else {
			view.scrollHandler.sendEmptyMessage(0);
		}
	}
}
