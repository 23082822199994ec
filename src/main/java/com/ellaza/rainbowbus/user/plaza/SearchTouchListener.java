/*
 * Touch listener that hides the keyboard only when the comment input is empty, so a partly typed
 * comment keeps it open. It returns false, so the touch continues to the view.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 *
 * @category 触摸时若输入框为空则隐藏软键盘
 */

class SearchTouchListener implements View.OnTouchListener {
	
	final PlazaFragment2 fragment;

	SearchTouchListener(PlazaFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (fragment.commentInput.getText().toString().equalsIgnoreCase(""))
			fragment.hideKeyBoard(fragment.commentInput);
		return false;
	}
}
