package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.jsonobject.GetAllComentByCid;

/**
 * A comment of FmUserPlazaDetailFragment: the user's own comment (sent to the server, id not -1)
 * is selected and the delete panel opens; any other starts a reply prefilled with "@nick:".
 */
class CommentItemClickListener implements View.OnClickListener {
	final FmUserPlazaDetailFragment fragment;
	private final GetAllComentByCid comment;
	private final String userId;
	private final int position;

	CommentItemClickListener(FmUserPlazaDetailFragment fragment, GetAllComentByCid comment, String userId, int position) {
		this.fragment = fragment;
		this.comment = comment;
		this.userId = userId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (comment.getId() != -1 && comment.getU_id().equalsIgnoreCase(userId)) {
			fragment.mCurrentSelectPosition = position;
			fragment.hideKeyBoard(fragment.et_input_comment);
			fragment.showDelCommentLayout();
		} else {
			fragment.llCommentUp.setVisibility(View.VISIBLE);
			fragment.et_input_comment.requestFocus();
			fragment.showKeyBoard(fragment.et_input_comment);
			fragment.et_input_comment.setText("@" + comment.getNick_name() + ":");
		}
	}
}
