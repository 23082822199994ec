/*
 * Wraps one HttpGetResult so that calling cancel() here cancels that HTTP request; the inverse
 * geocode searcher installs one after starting a coordinate lookup.
 */
package com.ellaza.android.search.geocode;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class HttpResultCancelListener implements CancelListener {
	final InverseGeocodeSearcherImpl searcherImpl;
	final HttpGetResult result;

	HttpResultCancelListener(InverseGeocodeSearcherImpl searcherImpl, HttpGetResult result) {
		this.searcherImpl = searcherImpl;
		this.result = result;
	}

	@Override
	public void cancel() {
		result.cancel();
	}
}
