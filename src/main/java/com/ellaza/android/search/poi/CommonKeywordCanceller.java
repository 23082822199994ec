/*
 * Lets a caller stop a pending HTTP GET through the CancelListener interface; cancel() forwards to
 * the held HttpGetResult, and the searcher is kept beside it.
 */
package com.ellaza.android.search.poi;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class CommonKeywordCanceller implements CancelListener {
	final POISearcherImpl searcher;
    final HttpGetResult result;
    CommonKeywordCanceller(POISearcherImpl searcher, HttpGetResult result) {
        this.searcher = searcher;
        this.result = result;
    }
    @Override
    public void cancel() {
    	// Cancelling only calls the request handle; any effect on the request in flight is decided
    	// inside HttpGetResult.
    	result.cancel();
    }	
}
