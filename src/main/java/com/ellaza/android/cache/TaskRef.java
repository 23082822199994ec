/*
 * Pairs a started task with its key, so WebImageCache can cancel the task and release the key from
 * hsTask.
 */
package com.ellaza.android.cache;

import com.ellaza.android.task.AsyncTaskEx;

class TaskRef {
    final WebImageCache cache;
	AsyncTaskEx task = null;
	String key = null;
	
    public TaskRef(WebImageCache cache,AsyncTaskEx task, String key) {
        this.cache = cache;
    	this.task = task;
    	this.key = key;
    }
}
