/*
 * Wraps the HttpGetResult of a pending fid-based favorite search as a CancelListener, pairing it
 * with the FavoriteSearcherImpl that made it.
 */
package com.ellaza.android.search.favorite;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class FavoriteFidSearchCancelListener implements CancelListener{
	
	final FavoriteSearcherImpl searcher;
	final HttpGetResult result;
	
	FavoriteFidSearchCancelListener(FavoriteSearcherImpl searcher, HttpGetResult result) {
		this.searcher = searcher;
		this.result = result;
	}
	
	@Override
	public void cancel() {
		// Cancelling is passed straight on to the held request result.
		this.result.cancel();
	}

}
