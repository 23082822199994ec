package com.ellaza.android.search.geocode;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

/**
 * Cancels only the HttpGetResult it was built with. The searcher field is stored but not read.
 */
class InverseGeocodeCancelListener implements CancelListener{
	
	final InverseGeocodeSearcherImpl searcher;
	final HttpGetResult result;
	
	InverseGeocodeCancelListener(InverseGeocodeSearcherImpl searcher, HttpGetResult result) {
		this.searcher = searcher;
		this.result = result;
	}
	
	@Override
	public void cancel() {
		this.result.cancel();
	}

}
