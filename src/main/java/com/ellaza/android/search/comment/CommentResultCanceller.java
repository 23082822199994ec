/*
 * Forwards cancel() to the single HttpGetResult of a comment-list request, letting
 * CommentSearcherImpl stop that request through its stored canceller.
 */
package com.ellaza.android.search.comment;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class CommentResultCanceller  implements CancelListener {

	final CommentSearcherImpl searcher;
	final HttpGetResult result;

	CommentResultCanceller(CommentSearcherImpl searcher,
			HttpGetResult result) {
		this.searcher = searcher;
		this.result = result;
	}

	@Override
	public void cancel() {
		result.cancel();
	}
}
