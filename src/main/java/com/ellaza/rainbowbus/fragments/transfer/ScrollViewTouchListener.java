/*
 * Touch listener for the scroll view's content. On press it sets intercept mode 1 and touch-return
 * mode 2 on the base scroll view. On release or cancel it sets intercept 1 and touch-return 1.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.MotionEvent;
import android.view.View;

class ScrollViewTouchListener implements
		View.OnTouchListener {
	final FmTransferPlansUp plansUp;

	ScrollViewTouchListener(FmTransferPlansUp fragment) {
		plansUp = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			plansUp.sv_base_view.setIsInterceptTouchEvent(1,
					"l1 ACTION_DOWN");
			plansUp.sv_base_view.setOnTouchReturn(2);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			plansUp.sv_base_view.setIsInterceptTouchEvent(1,
					"l1 ACTION_UP");
			plansUp.sv_base_view.setOnTouchReturn(1);
		}
		// Returns false in every case, so the view's own touch handling still gets the events.
		return false;
	}
}
