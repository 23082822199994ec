/*
 * Touch listener that, while the publish menu is showing, hides it and clears the right title
 * button's drawables. It returns false, so the touch still reaches the view.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 *
 * @category 触摸时隐藏发布菜单
 */

class FilterTouchListener implements View.OnTouchListener {
	final PlazaFragment2 fragment;

	FilterTouchListener(PlazaFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (fragment.publishMenu.isShown()) {
			fragment.btnTitleRight
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			fragment.publishMenu.setVisibility(View.GONE);
		}
		return false;
	}
}
