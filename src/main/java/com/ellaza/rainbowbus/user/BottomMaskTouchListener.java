/*
 * Touch listener that hides the owning PlazaFragment's menu panel as soon as its view receives any
 * touch event.
 */
package com.ellaza.rainbowbus.user;

import android.view.MotionEvent;
import android.view.View;

class BottomMaskTouchListener implements View.OnTouchListener {
	final PlazaFragment owner;

	BottomMaskTouchListener(final PlazaFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		// Returning false leaves the touch unconsumed.
		this.owner.menuPanel.setVisibility(View.GONE);
		return false;
	}
}
