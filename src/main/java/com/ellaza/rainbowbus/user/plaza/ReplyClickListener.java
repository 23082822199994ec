/*
 * Decides what a tap on a comment does: on the user's own comment it opens the input panel for
 * that row, and on anyone else's it prefills the comment box with an @-mention.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.jsonobject.GetAllComentByCid;

/**
 * 评论的点击事件监听器
 * 
 */
class ReplyClickListener implements View.OnClickListener {

    final PlazaDetailFragment fragment;
    private final GetAllComentByCid comment;
    private final String currentUid;
    private final int position;


    ReplyClickListener(PlazaDetailFragment fragment, GetAllComentByCid comment, String currentUid, int position) {

        this.fragment = fragment;
        this.comment = comment;
        this.currentUid = currentUid;
        this.position = position;
    }


    @Override
    public void onClick(View v) {

        // A comment id of -1 never counts as the user's own, and the uid comparison ignores case;
        // selectedIndex keeps this row's position on the fragment.
        if (comment.getId() != -1 && comment.getU_id().equalsIgnoreCase(currentUid)) {
            fragment.selectedIndex = position;
            fragment.hideKeyBoard(fragment.commentEdit);
            fragment.toggleInputPanel();
        } else {
            fragment.contentLayout.setVisibility(View.VISIBLE);
            fragment.commentEdit.requestFocus();
            fragment.showKeyBoard(fragment.commentEdit);
            // A comment whose nickname is abc prefills the box with "@abc:", replacing any text
            // already typed.
            fragment.commentEdit.setText("@" + comment.getNick_name() + ":");
        }
    }

}
