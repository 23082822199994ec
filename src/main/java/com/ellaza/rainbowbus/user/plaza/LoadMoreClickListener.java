/*
 * Loads the next page of comments, ten at a time.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final PlazaDetailFragment fragment;

    LoadMoreClickListener(PlazaDetailFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Removes the container's last child first. pageIndex then advances, for example from 1 to
        // 2, and page 2 is requested with size 10.
        fragment.commentContainer.removeViewAt(fragment.commentContainer.getChildCount() - 1);
        fragment.pageIndex += 1;
        fragment.loadComments(fragment.pageIndex, 10);
    }

}
