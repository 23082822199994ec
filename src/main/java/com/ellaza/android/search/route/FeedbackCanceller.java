/*
 * Adapts a pending HTTP request to the CancelListener interface: cancel() only forwards to the
 * held HttpGetResult, and the stored RouteSearcherImpl reference is not read here.
 */
package com.ellaza.android.search.route;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.net.HttpGetResult;

class FeedbackCanceller implements CancelListener{

	final RouteSearcherImpl searcherImpl;
	final HttpGetResult httpResult;
	
	FeedbackCanceller(RouteSearcherImpl searcherImpl, HttpGetResult httpResult){
		this.searcherImpl = searcherImpl;
		this.httpResult = httpResult;
	}

	@Override
	public void cancel() {
		httpResult.cancel();
		
	}

}
