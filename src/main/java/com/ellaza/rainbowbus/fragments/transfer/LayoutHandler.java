/*
 * Resizes the feedback screen's description input according to the message code. Code 1 sets the
 * owner's ignoreTouch flag and lets the input wrap its content. Code 2 clears the flag and fixes
 * the input's height at 400. Any other code is ignored.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class LayoutHandler extends Handler {

	final FeedbackFragment owner;

	LayoutHandler(FeedbackFragment outer) {
		owner = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			owner.ignoreTouch = true;
			LinearLayout.LayoutParams layoutParmas1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margins and the 400 height are raw pixel values, not density-scaled, and they
			// are identical in both cases.
			layoutParmas1.leftMargin = 12;
			layoutParmas1.rightMargin = 12;
			layoutParmas1.topMargin = 15;
			owner.descriptionInput.setLayoutParams(layoutParmas1);
			break;
		case 2:
			owner.ignoreTouch = false;
			LinearLayout.LayoutParams layoutParmas2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 400);
			layoutParmas2.leftMargin = 12;
			layoutParmas2.rightMargin = 12;
			layoutParmas2.topMargin = 15;
			owner.descriptionInput.setLayoutParams(layoutParmas2);
			break;
		default:
			break;
		}

	}

}
