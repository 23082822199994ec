/*
 * Touch listener for the drag handle. On press it records how far down the handle the finger
 * landed, in screen pixels. On each move it passes the move's y to the fragment's
 * setPlanBottomLayout.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.MotionEvent;
import android.view.View;

class DragHandleTouchListener implements View.OnTouchListener {
	final FmTransferPlansUpFragment planFragment;
	
	DragHandleTouchListener(FmTransferPlansUpFragment fragment) {
		planFragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int action_down_y = (int) event.getY();

			int[] location = new int[2];
			planFragment.ivDrag.getLocationOnScreen(location);
			int iv_start_y = location[1];
			// dragOffset is the press offset in screen pixels from the top of ivDrag.
			planFragment.dragOffset = (int) (event.getRawY() - iv_start_y);

			break;
		case MotionEvent.ACTION_MOVE:
			// getY is relative to the touched view, while dragOffset above was measured against
			// screen coordinates.
			int moveY = (int) (event.getY() - 0);
			planFragment.setPlanBottomLayout(moveY);
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
