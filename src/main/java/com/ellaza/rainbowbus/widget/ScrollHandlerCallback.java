/*
 * Drives MScrollView's step-wise scrolling. Message 1 reposts toBottomRunnable and message 2
 * reposts toTopRunnable, each after 1 ms. Message 0 ends the scroll by clearing isScroll and
 * calling setIsInterceptTouchEvent with 1. Together with ScrollDownRunnable and ScrollUpRunnable,
 * this forms a loop that runs until an edge is reached.
 */
package com.ellaza.rainbowbus.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandlerCallback implements Handler.Callback {
	final MScrollView view;

	ScrollHandlerCallback(MScrollView view) {
		this.view = view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			if (view.toBottomRunnable != null) {
				view.scrollHandler.postDelayed(view.toBottomRunnable, 1L);
			}
		} else if (msg.what == 2) {
			if (view.toTopRunnable != null) {
				view.scrollHandler.postDelayed(view.toTopRunnable, 1L);
			}
		} else if (msg.what == 0) {
			view.isScroll = false;
			view.setIsInterceptTouchEvent(1, "mHandler isBottom");
		}
		// Returning false lets the Handler's own handleMessage run afterwards as well.
		return false;
	}
}
