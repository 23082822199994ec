package com.ellaza.android.search;

/**
 * Stops the request that a searcher sent last.
 */
public interface CancelListener {
	public void cancel();
}
