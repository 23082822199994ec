/*
 * Cancel hook for a line detail request: cancel() only forwards to the held HttpGetResult, and the
 * stored searcher is not used by it.
 */
package com.ellaza.android.search.bus;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class LineDetailCancelListener implements CancelListener {

	final BusSearcherImpl searcher;
	final HttpGetResult result;

	LineDetailCancelListener(BusSearcherImpl busSearcher,
			HttpGetResult getResult) {
		this.searcher = busSearcher;
		this.result = getResult;
	}

	@Override
	public void cancel() {
		result.cancel();
	}

}
