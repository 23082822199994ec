/*
 * Keeps one thread pool per name in a static map, created on first request; AsyncTaskEx.execute
 * fetches its pool by the task's tag. Further tasks wait in that pool's unbounded queue, which
 * clearQueue can empty.
 */
package com.ellaza.android.net;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 按名称管理任务线程池
 *
 */
public class AsyncTaskManager {

	private static final int CORE_POOL_SIZE = 2;
	/**
	 * With core and maximum both 2 and an unbounded queue, a pool never grows past two threads, so
	 * the ten-second keep-alive has no extra threads to reap.
	 */
	private static final int MAXIMUM_POOL_SIZE = 2; 
	private static final int KEEP_ALIVE = 10;

	private static final HashMap hmWork = new HashMap();

	/**
	 * An unknown name does nothing; queued FutureTasks removed here never run, so their done()
	 * never posts a result or cancel.
	 */
	public static synchronized void clearQueue(String clsName) {
		TaskExecutorEntry w = (TaskExecutorEntry) hmWork.get(clsName);
		if(w != null) {
			if(w.queue != null) {
				w.queue.clear();
			}
		}
	}

	public static synchronized ThreadPoolExecutor getExecutor(String clsName) {
		TaskExecutorEntry w = (TaskExecutorEntry) hmWork.get(clsName);

		if(w == null || w.executor == null) {
			w = new TaskExecutorEntry(clsName);
			hmWork.put(clsName, w);
		}

		return w.executor;
	}

	/**
	 * 一个名称对应的线程池和它的等待队列
	 */
	static class TaskExecutorEntry {
		final LinkedBlockingQueue queue = new LinkedBlockingQueue();
		final ThreadPoolExecutor executor;

		TaskExecutorEntry(String name) {
			executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
					TimeUnit.SECONDS, queue);
		}
	}
}
