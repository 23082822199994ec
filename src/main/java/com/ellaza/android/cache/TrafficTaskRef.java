/*
 * Holds a TrafficImageTask together with the key it loads, for use by TWebImageCache.
 */
package com.ellaza.android.cache;

class TrafficTaskRef {
    final TWebImageCache cache;
	TrafficImageTask task = null;
	String key = null;
	
    public TrafficTaskRef(TWebImageCache cache, TrafficImageTask task, String key) {
        this.cache = cache;
    	this.task = task;
    	this.key = key;
    }
}
