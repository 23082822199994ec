/*
 * Ends a scroll of MScroller on every message, whatever its code: it clears isScroll, calls
 * setIsInterceptTouchEvent with 1, and returns false so the Handler still handles the message.
 */
package com.ellaza.rainbowbus.widget;

import android.os.Handler;
import android.os.Message;

class ScrollerHandlerCallback implements Handler.Callback {
	final MScroller scroller;

	ScrollerHandlerCallback(MScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public boolean handleMessage(Message msg) {
		scroller.isScroll = false;
		scroller.setIsInterceptTouchEvent(1, "mHandler isBottom");
		return false;
	}
}
