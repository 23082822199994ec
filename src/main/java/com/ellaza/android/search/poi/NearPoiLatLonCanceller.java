/*
 * Pairs a POISearcherImpl with one HttpGetResult and exposes cancelling that request through the
 * CancelListener interface by delegating cancel().
 */
package com.ellaza.android.search.poi;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class NearPoiLatLonCanceller implements CancelListener {
	final POISearcherImpl searcher;
    final HttpGetResult result;
    NearPoiLatLonCanceller(POISearcherImpl searcher, HttpGetResult result) {
        this.searcher = searcher;
        this.result = result;
    }
    @Override
    public void cancel() {
    	// Both fields are final and set in the constructor, so this always cancels the same
    	// request it was built with.
    	result.cancel();
    }	
}
