/*
 * Holds a searcher and the HttpGetResult of its request, turning a CancelListener.cancel() call
 * into a cancel on that result.
 */
package com.ellaza.android.search.poi;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class PoiByLabelCanceller implements CancelListener {
	final POISearcherImpl searcher;
    final HttpGetResult result;
    PoiByLabelCanceller(POISearcherImpl searcher, HttpGetResult result) {
        this.searcher = searcher;
        this.result = result;
    }
    @Override
    public void cancel() {
    	// Nothing else happens on cancel; the searcher reference is kept but not used here.
    	result.cancel();
    }	
}
