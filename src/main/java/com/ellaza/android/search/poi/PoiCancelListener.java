/*
 * Cancel hook that aborts one HttpGetResult request by forwarding cancel() to it; the stored
 * searcher reference is not used by cancel().
 */
package com.ellaza.android.search.poi;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class PoiCancelListener implements CancelListener {
    final POISearcherImpl searcher;
    final HttpGetResult result;
    PoiCancelListener(POISearcherImpl searcher, HttpGetResult result) {
        this.searcher = searcher;
        this.result = result;
    }
    public void cancel() {
        result.cancel();
    }

}
