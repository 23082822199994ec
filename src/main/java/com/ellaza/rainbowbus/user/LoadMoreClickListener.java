package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 加载更多按钮点击监听
 *
 */
class LoadMoreClickListener implements OnClickListener {
	final PlazaDetailFragment owner;
	
	LoadMoreClickListener(PlazaDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View source) {
		// The last child of the comment list is removed before the next page loads, so it is not
		// left in the middle once new comments are appended.
		owner.commentListLayout.removeViewAt(owner.commentListLayout.getChildCount() - 1);
		// currentPage advances before the request, so each click asks for the next page of 10
		// comments.
		owner.currentPage += 1;
		owner.loadComments(owner.currentPage, 10);
	}
}
