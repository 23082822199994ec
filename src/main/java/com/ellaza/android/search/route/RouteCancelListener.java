/*
 * Cancel hook that aborts one route HttpGetResult request by forwarding cancel() to it; the stored
 * searcher reference is not used by cancel().
 */
package com.ellaza.android.search.route;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class RouteCancelListener implements CancelListener {
    final RouteSearcherImpl searcher;
    final HttpGetResult result;
    RouteCancelListener(RouteSearcherImpl searcher, HttpGetResult result) {
        this.searcher = searcher;
        this.result = result;
    }
    public void cancel() {
        result.cancel();
    }

}
