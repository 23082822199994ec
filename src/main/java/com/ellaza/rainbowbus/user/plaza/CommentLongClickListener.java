/*
 * On a long press, copies the fragment's current descText content through copy2Document, whichever
 * view was pressed.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

/**
 * 长按复制内容
 * 
 */
class CommentLongClickListener implements View.OnLongClickListener {

	final PlazaDetailFragment fragment;

	CommentLongClickListener(PlazaDetailFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {

		fragment.copy2Document(fragment.descText.getText().toString());

		// Returning false leaves the long click unconsumed, so other long-click handling can still
		// run.
		return false;
	}

}
