/*
 * Touch listener that, when the category menu is showing, hides it and puts the pull-down icon
 * back on the right of the title with 5 px padding. It returns false, so the touch is not
 * consumed.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.MotionEvent;
import android.view.View;
import com.ellaza.rainbowbus.R;

/** 
 * 
 *
 * @category 触摸时隐藏分类菜单并恢复标题图标
 */

class TitleTouchListener implements View.OnTouchListener {
	final PlazaFragment2 fragment;

	TitleTouchListener(PlazaFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (fragment.categoryMenu.isShown()) {
			fragment.categoryMenu.setVisibility(View.GONE);
			fragment.txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.btn_pull_down_default, 0);
			fragment.txtTitleCenter.setCompoundDrawablePadding(5);
		}
		return false;
	}
}
