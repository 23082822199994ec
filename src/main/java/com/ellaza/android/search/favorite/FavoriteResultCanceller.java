/*
 * Forwards cancel() to the HttpGetResult of one favorite-add request, so FavoriteSearcherImpl can
 * stop it through its stored canceller.
 */
package com.ellaza.android.search.favorite;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class FavoriteResultCanceller  implements CancelListener {

	final FavoriteSearcherImpl searcher;
	final HttpGetResult result;

	FavoriteResultCanceller(FavoriteSearcherImpl searcher,
			HttpGetResult result) {
		this.searcher = searcher;
		this.result = result;
	}

	@Override
	public void cancel() {
		result.cancel();
	}
}
