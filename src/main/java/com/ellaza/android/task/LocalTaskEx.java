/*
 * Same execution model as BaseTileTaskEx, but with its own two-thread pool, queue and handler, so
 * local work neither competes with tile tasks nor is cleared along with them. Each instance passes
 * through PENDING, RUNNING and FINISHED once. execute runs onPreExecute on the caller's thread
 * before submitting the future.
 */
package com.ellaza.android.task;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class LocalTaskEx {

	private static final String LOG_TAG = "LocalTaskEx";

	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;

	private static final int MESSAGE_POST_CANCEL = 0x3;

	public enum Status {
		PENDING, RUNNING, FINISHED,
	}

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground(Object... params);

	protected void onProgressUpdate(Object... values) {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onCancelled() {
	}

	private static final LinkedBlockingQueue sWorkQueue = new LinkedBlockingQueue();

	private static final ThreadFactory sThreadFactory = new LocalThreadFactory();
	private static final ThreadPoolExecutor sExecutor;
	static {

		final int CORE_POOL_SIZE = 2;
		final int MAXIMUM_POOL_SIZE = 2;
		final int KEEP_ALIVE = 10;
		// With two fixed threads over an unbounded queue, a third task waits instead of getting a
		// new thread. The 10-second keep-alive has no effect at core size.
		sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
				KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);
	}

	static final LocalHandler sHandler = new LocalHandler();

	private volatile Status mStatus = Status.PENDING;

	private final LocalWorker mWorker;
	private final FutureTask mFuture;
	
	/**
	 * Clears only this class's queue; tasks already taken by a thread keep running.
	 */
	public static void clearQueue(){
		sWorkQueue.clear();
	}

	public LocalTaskEx() {
		mWorker = new LocalWorkerCallable(this);

		mFuture = new LocalFuture(this, mWorker);
	}

	public final Status getStatus() {
		return mStatus;
	}

	public final LocalTaskEx execute(Object... params) {
		// PENDING is the only status that passes; the switch throws for the other two.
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

		// Set before submission so the callable reads these parameters when it runs.
		mWorker.params = params;
		sExecutor.execute(mFuture);

		return this;
	}

	protected final void publishProgress(Object... values) {
		// The values are wrapped with this task in a LocalProgress and queued on the static
		// handler under MESSAGE_POST_PROGRESS.
		sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
				new LocalProgress(this, values)).sendToTarget();
	}

	/**
	 * 得到耗时操作的返回值，当前线程如果在运行则会阻塞到运行完毕
	 * <p>
	 * 不要在UI线程执行这个方法
	 */
	public final Object get() throws InterruptedException, ExecutionException {
		return mFuture.get();
	}

	/**
	 * 得到耗时操作的返回值，当前线程如果在运行则会阻塞到运行完毕或者超过等待时间
	 * <p>
	 * 不要在UI线程执行这个方法
	 */
	public final Object get(long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException, TimeoutException {
		return mFuture.get(timeout, unit);
	}

	/**
	 * 尝试取消任务，这个不保证任务一定被取消
	 * 
	 * @param mayInterruptIfRunning
	 *            能不能被 interrupt
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		boolean result = false;
		try {
			// A failure inside cancel is swallowed and returned as false, the same as a task that
			// could not be cancelled.
			result = mFuture.cancel(mayInterruptIfRunning);
		} catch (Exception e) {
		}
		return result;
	}

	public final boolean isCancelled() {
		return mFuture.isCancelled();
	}

	/**
	 * The status becomes FINISHED only after onPostExecute returns; if that call throws, the
	 * status stays RUNNING.
	 */
	final void finish(Object result) {
		onPostExecute(result);
		mStatus = Status.FINISHED;
	}
}
