package com.ellaza.rainbowbus.user;

import android.view.MotionEvent;
import android.view.View;

class BottomMaskTouchListener implements View.OnTouchListener {
	final PlazaFragment owner;

	BottomMaskTouchListener(final PlazaFragment this$0) {
		this.owner = this$0;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		// Returning false leaves the touch unconsumed.
		this.owner.menuPanel.setVisibility(View.GONE);
		return false;
	}
}
