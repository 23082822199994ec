/*
 * Implements CancelListener for a single request by storing its HttpGetResult with the searcher
 * and forwarding cancel() to that result.
 */
package com.ellaza.android.search.poi;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class PoiKeywordCanceller implements CancelListener {
	final POISearcherImpl searcher;
    final HttpGetResult result;
    PoiKeywordCanceller(POISearcherImpl searcher, HttpGetResult result) {
        this.searcher = searcher;
        this.result = result;
    }
    @Override
    public void cancel() {
    	// The result reference is final and non-null only if the constructor got a non-null one; a
    	// null result would fail here.
    	result.cancel();
    }	
}
