/*
 * Lazily created singleton over one shared pool. The first 10 tasks get threads and the next 15
 * wait in the queue. Up to 10 extra threads then start and stop after 15 idle seconds. After that,
 * the oldest queued task is silently discarded.
 */
package com.ellaza.rainbowbus.net;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
	static ArrayBlockingQueue workQueue = new ArrayBlockingQueue(15);
	static AbstractExecutorService executor = new ThreadPoolExecutor(10, 20, 15,
			TimeUnit.SECONDS, workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
	private static TaskExecutor instance = null;

	/**
	 * Not synchronized, so concurrent first calls can create two instances; both share the same
	 * static pool.
	 */
	public static TaskExecutor getInstance() {
		if (instance == null)
			instance = new TaskExecutor();
		return instance;
	}

	public void execute(Runnable r) {
		executor.execute(r);
	}
}
