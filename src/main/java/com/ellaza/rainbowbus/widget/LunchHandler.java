/*
 * Redraws LunchImageView via repeatDraw when message 0 arrives; other codes are ignored.
 */
package com.ellaza.rainbowbus.widget;

import android.os.Handler;
import android.os.Message;

class LunchHandler extends Handler {
	final LunchImageView view;

	LunchHandler(LunchImageView view) {
		this.view = view;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			view.repeatDraw();
			break;
		}
	}
}
