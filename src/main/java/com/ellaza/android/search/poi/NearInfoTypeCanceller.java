/*
 * Wraps the HttpGetResult of a request together with its searcher, so that calling cancel() on
 * this CancelListener cancels that HTTP request.
 */
package com.ellaza.android.search.poi;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class NearInfoTypeCanceller implements CancelListener {
	final POISearcherImpl searcher;
    final HttpGetResult result;
    NearInfoTypeCanceller(POISearcherImpl searcher, HttpGetResult result) {
        this.searcher = searcher;
        this.result = result;
    }
    @Override
    public void cancel() {
    	// The only action taken; it does not reset or notify the stored searcher.
    	result.cancel();
    }	
}
