/*
 * Records the tapped row's position on the fragment, then posts message 0 to the fragment's main
 * handler after 100 ms.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

/**
 * 
 *
 * @category 评论按钮点击事件
 */

class CommentClickListener implements android.view.View.OnClickListener {
	final PlazaAdapter adapter;
	private final int position;

	CommentClickListener(PlazaAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Set before the message goes out so that whatever handles message 0 reads this row's
		// position.
		adapter.fragment.selectedPosition = position;
		adapter.fragment.mainHandler.sendEmptyMessageDelayed(0, 100L);
	}
}
