/*
 * Runs tasks on one shared static thread pool, reached through a lazily created singleton.
 */
package com.ellaza.rainbowbus.http;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务执行器。
 */
public class TaskExecutor {

	static ArrayBlockingQueue queue = new ArrayBlockingQueue(10 * 4);
	/**
	 * There are 20 core threads. Extra threads, up to 40, start only once the 40-slot queue is
	 * full. Beyond that, the oldest queued task is dropped without notice.
	 */
	static AbstractExecutorService executor = new ThreadPoolExecutor(10*2, 10 * 4,
			15L, TimeUnit.SECONDS, queue, new ThreadPoolExecutor.DiscardOldestPolicy());

	private static TaskExecutor instance = null;

	public static TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}

}
