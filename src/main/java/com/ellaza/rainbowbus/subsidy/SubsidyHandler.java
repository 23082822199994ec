/*
 * Drives SubsidyFragment2's timed sequences with messages posted back through the fragment's
 * handler. Message 0 fills the progress bar, 4 leaves the page, and 1, 2 and 3 cycle the loading
 * dots.
 */
package com.ellaza.rainbowbus.subsidy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SubsidyHandler extends Handler {
	final SubsidyFragment2 fragment;

	SubsidyHandler(SubsidyFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 0:
			// The bar gains 2 every 50 ms. When progressCount is 48, it becomes 49 and the bar
			// shows 98. On the next message 49 > 48, so the result layout shows and message 4 is
			// posted 800 ms later.
			if (fragment.progressCount > 48) {
				fragment.progressing = false;
			}

			if (fragment.progressing) {
				fragment.progressView
						.setCurrentCount(++fragment.progressCount * 2);
				fragment.animHandler.sendEmptyMessageDelayed(0, 50);
			} else {
				fragment.loadingLayout.setVisibility(View.GONE);
				fragment.resultLayout.setVisibility(View.VISIBLE);
				fragment.animHandler.sendEmptyMessageDelayed(4, 800);
			}
			break;
		case 4:
			fragment.onClickListenerBack();
			break;
		// Messages 1, 2 and 3 chain each other in a 200/500/200 ms loop: all dots hidden, then one
		// shown, then all three shown.
		case 1:
			++fragment.dotStep;
			int d = fragment.dotStep % 4;
			fragment.dotOne.setVisibility(View.GONE);
			fragment.dotTwo.setVisibility(View.GONE);
			fragment.dotThree.setVisibility(View.GONE);
			fragment.animHandler.sendEmptyMessageDelayed(2, 200);
			break;
		case 2:
			fragment.dotOne.setVisibility(View.VISIBLE);
			fragment.dotTwo.setVisibility(View.GONE);
			fragment.dotThree.setVisibility(View.GONE);
			fragment.animHandler.sendEmptyMessageDelayed(3, 500);
			break;
		case 3:

			fragment.dotOne.setVisibility(View.VISIBLE);
			fragment.dotTwo.setVisibility(View.VISIBLE);
			fragment.dotThree.setVisibility(View.VISIBLE);
			fragment.animHandler.sendEmptyMessageDelayed(1, 200);
			break;

		default:
			break;
		}
	}
}
