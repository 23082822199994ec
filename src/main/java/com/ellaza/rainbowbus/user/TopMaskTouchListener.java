/*
 * Touch listener that hides the owning fragment's more-menu view as soon as its view receives any
 * touch event.
 */
package com.ellaza.rainbowbus.user;

import android.view.MotionEvent;
import android.view.View;

class TopMaskTouchListener implements View.OnTouchListener {
	final PlazaFragment owner;

	TopMaskTouchListener(final PlazaFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		// Returning false leaves the touch unconsumed.
		this.owner.moreMenuView.setVisibility(View.GONE);
		return false;
	}
}
