/*
 * Holds a cache, its fetch task and the key that task is loading.
 */
package com.ellaza.android.web;

class PendingFetch {
	
	final PWebOverlayCache cache;
	
	PWebOverlayFetchTask task = null;
	String key = null;
	
	public PendingFetch(PWebOverlayCache cache,PWebOverlayFetchTask task, String key) {
		this.cache = cache;
		this.task = task;
		this.key = key;
	}

}
