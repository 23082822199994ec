/*
 * CancelListener for a request, keeping the POISearcherImpl and its HttpGetResult together;
 * cancel() just forwards to the request result's own cancel.
 */
package com.ellaza.android.search.poi;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class NearPoiKeywordCanceller implements CancelListener {
	final POISearcherImpl searcher;
    final HttpGetResult result;
    NearPoiKeywordCanceller(POISearcherImpl searcher, HttpGetResult result) {
        this.searcher = searcher;
        this.result = result;
    }
    @Override
    public void cancel() {
    	// Forwards straight to the request; calling this more than once relies on HttpGetResult to
    	// handle repeats.
    	result.cancel();
    }	
}
