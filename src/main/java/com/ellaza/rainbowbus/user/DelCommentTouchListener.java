package com.ellaza.rainbowbus.user;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the free area of FmUserPlazaDetailFragment's delete-comment panel closes it.
 */
class DelCommentTouchListener implements View.OnTouchListener {
	final FmUserPlazaDetailFragment fragment;

	DelCommentTouchListener(FmUserPlazaDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fragment.ll_del_comments.isShown()) {
			fragment.showDelCommentLayout();
		}
		return true;
	}
}
