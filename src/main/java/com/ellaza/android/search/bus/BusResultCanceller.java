/*
 * Ties one started bus transfer request to its HttpGetResult so that cancel() forwards straight to
 * that request's own cancel.
 */
package com.ellaza.android.search.bus;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class BusResultCanceller implements CancelListener {

	final BusSearcherImpl searcher;
	final HttpGetResult result;

	BusResultCanceller(BusSearcherImpl searcher,
			HttpGetResult result) {
		this.searcher = searcher;
		this.result = result;
	}

	@Override
	public void cancel() {
		result.cancel();
	}
}
