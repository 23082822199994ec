package com.ellaza.rainbowbus.user.plaza;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the publish menu's free area closes the menu.
 */
class MenuTouchListener implements View.OnTouchListener {
	final PlazaFragment fragment;

	MenuTouchListener(PlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fragment.menuPanel.isShown()) {
			fragment.btnTitleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			fragment.menuPanel.setVisibility(View.GONE);
		}
		return false;
	}
}
