/*
 * Wraps the HttpGetResult of a pending comment-add request as a CancelListener, pairing it with
 * the CommentSearcherImpl that made it.
 */
package com.ellaza.android.search.comment;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class AddCommentCancelListener implements CancelListener{
	
	final CommentSearcherImpl searcher;
	final HttpGetResult result;
	
	AddCommentCancelListener(CommentSearcherImpl searcher, HttpGetResult result) {
		this.searcher = searcher;
		this.result = result;
	}
	
	@Override
	public void cancel() {
		// Cancelling is passed straight on to the held request result.
		this.result.cancel();
	}

}
