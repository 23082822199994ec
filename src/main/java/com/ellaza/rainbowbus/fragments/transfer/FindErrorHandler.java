/*
 * Sets the fragment's isKeyBoardShow flag and resizes its et_suggest field from message codes.
 * Message 1 sets the flag true and lets the field wrap its content. Message 2 sets it false and
 * fixes the field at 400 pixels high. Both give 12-pixel side margins and a 15-pixel top margin,
 * and other codes do nothing.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class FindErrorHandler extends Handler {
	final FMFindErrorFragment fragment;
	
	FindErrorHandler(FMFindErrorFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			fragment.isKeyBoardShow = true;
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.leftMargin = 12;
			params1.rightMargin = 12;
			params1.topMargin = 15;
			fragment.et_suggest
					.setLayoutParams(params1);
			break;
		case 2:
			fragment.isKeyBoardShow = false;
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					400);
			params2.leftMargin = 12;
			params2.rightMargin = 12;
			params2.topMargin = 15;
			fragment.et_suggest
					.setLayoutParams(params2);
			break;
		default:
			break;
		}
	}
}
