/*
 * CancelListener bound to one POISearcherImpl and one HttpGetResult; cancel() cancels that HTTP
 * request by delegating to the result.
 */
package com.ellaza.android.search.poi;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class PoiByIdCanceller implements CancelListener {
	final POISearcherImpl searcher;
    final HttpGetResult result;
    PoiByIdCanceller(POISearcherImpl searcher, HttpGetResult result) {
        this.searcher = searcher;
        this.result = result;
    }
    @Override
    public void cancel() {
    	// Delegation only; this class keeps no state of its own to clear.
    	result.cancel();
    }	
}
