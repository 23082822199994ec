package com.ellaza.android.search.geocode;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

/**
 * Stops only the request it wraps. The searcher reference is held but never read.
 */
class KeywordGeocodeCancelListener implements CancelListener{
	
	final InverseGeocodeSearcherImpl searcher;
	final HttpGetResult result;
	
	KeywordGeocodeCancelListener(InverseGeocodeSearcherImpl searcher, HttpGetResult result) {
		this.searcher = searcher;
		this.result = result;
	}
	
	@Override
	public void cancel() {
		this.result.cancel();
	}

}
