package com.ellaza.android.search.comment;

import com.ellaza.android.search.SearcherListener;

/**
 * Comments on a place (NID); results go to the listener, and cancel reaches the most recent
 * request.
 */
public interface CommentSearcher {
	void setOnResultListener(SearcherListener searcherListener);

	void cancel();

	void addComment(String NID, String uid, float scr, String imei, String un, String con);

	void getCommentList(String NID, int rn, int pn);

	void getCommentCountAndCentByNid(String NID);
}
