/*
 * Runs a subclass's doInBackground on a fixed five-thread pool shared by every instance. execute
 * moves the status from PENDING to RUNNING, calls onPreExecute on the calling thread, gives the
 * parameters to the worker and submits the future. Progress goes to the static handler as
 * MESSAGE_POST_PROGRESS messages, and finish runs onPostExecute before marking the task FINISHED.
 */
package com.ellaza.android.task;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class BaseTileTaskEx {
	private static final String LOG_TAG = "MapletTaskEx";

	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;

	private static final int MESSAGE_POST_CANCEL = 0x3;

	/**
	 * Indicates the current status of the task. Each status will be set only
	 * once during the lifetime of a task.
	 */
	public enum Status {
		/**
		 * Indicates that the task has not been executed yet.
		 */
		PENDING,
		/**
		 * Indicates that the task is running.
		 */
		RUNNING,
		/**
		 * Indicates that {@link BaseTileTaskEx#onPostExecute} has finished.
		 */
		FINISHED,
	}

	protected void onPreExecute() {
	}

	/**
	 * 这个会放在后台线程执行，这个任务一定要避免UI操作
	 */
	protected abstract Object doInBackground(Object... params);

	protected void onProgressUpdate(Object... values) {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onCancelled() {
	}

	private static final LinkedBlockingQueue sWorkQueue = new LinkedBlockingQueue();

	private static final ThreadFactory sThreadFactory = new TaskThreadFactory();
	private static final ThreadPoolExecutor sExecutor;
	static {

		final int CORE_POOL_SIZE = 5;
		final int MAXIMUM_POOL_SIZE = 5;
		final int KEEP_ALIVE = 1;
		// Core and maximum sizes are both five and the queue is unbounded, so at most five tasks
		// run at once and the rest wait. The keep-alive never applies, because no thread is ever
		// beyond the core size.
		sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
				KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);
	}
	
	static final TaskHandler sHandler = new TaskHandler();

	/**
	 * Volatile so that a status written on one thread is seen by getStatus on another.
	 */
	private volatile Status mStatus = Status.PENDING;

	private final TaskWorker mWorker;
	private final FutureTask mFuture;
	
	/**
	 * Drops futures still waiting in the queue that all instances share; those tasks never start,
	 * and running ones carry on.
	 */
	public static void clearQueue(){
		sWorkQueue.clear();
	}

	public BaseTileTaskEx() {
		mWorker = new TaskWorkerCallable(this);

		mFuture = new TaskFuture(this,mWorker);
	}

	public final Status getStatus() {
		return mStatus;
	}
	public final BaseTileTaskEx execute(Object... params) {
		// Each non-PENDING status throws, so an instance can be executed only once.
		if (mStatus != Status.PENDING) {
			switch (mStatus) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task has already been executed "
						+ "(a task can be executed only once)");
			}
		}

		mStatus = Status.RUNNING;

		onPreExecute();

		// Set before submission so the worker has the parameters when the pool runs it.
		mWorker.params = params;
		sExecutor.execute(mFuture);

		return this;
	}

	protected final void publishProgress(Object... values) {
		sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskProgress(this,values))
				.sendToTarget();
	}

	public final Object get() throws InterruptedException, ExecutionException {
		return mFuture.get();
	}

	public final Object get(long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException, TimeoutException {
		return mFuture.get(timeout, unit);
	}

	/**
	 * An exception from the future's cancel is swallowed and reported as false.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		boolean result = false;
		try {
			result = mFuture.cancel(mayInterruptIfRunning);
		} catch (Exception e) {
		}
		return result;
	}

	public final boolean isCancelled() {
		return mFuture.isCancelled();
	}
	/**
	 * onPostExecute runs before the status changes, so getStatus still reports RUNNING inside it.
	 */
	final void finish(Object result) {
		onPostExecute(result);
		mStatus = Status.FINISHED;
	}
}
