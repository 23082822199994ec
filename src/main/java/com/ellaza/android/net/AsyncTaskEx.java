package com.ellaza.android.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A task can run only once, on the executor pool named by its tag.
 */
public abstract class AsyncTaskEx {
	
	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;
	private static final int MESSAGE_POST_CANCEL = 0x3;

	/**
	 * This handler is static, so all tasks share it.
	 */
	static final AsyncTaskHandler sHandler = new AsyncTaskHandler();

	//共享资源 必须声明volatile
	private volatile Status mStatus = Status.PENDING;
	
	/**
	 * Task名称
	 */
	private final String mTag;
	
	/**
	 * 任务
	 */
	private final TaskCallable mWorker;
	
	/**
	 * 执行任务
	 */
	private final FutureTask mFuture;

	public enum Status{
		PENDING, // 等待
		RUNNING, // 运行
		FINISHED, // 结束
	}

	/**
	 * 创建一个任务
	 * @param tag 任务名称
	 */
	public AsyncTaskEx(String tag){
		mTag = tag;
		mWorker = new BackgroundTaskCallable(this);
		mFuture = new AsyncFutureTask(this, mWorker);
	}
	
	/**
	 * 结束任务
	 * @param result 参数
	 */
	final void finish(Object result) {
		onPostExecute(result);
		// The status becomes FINISHED only after onPostExecute returns, so getStatus() still
		// reports RUNNING inside that callback.
		mStatus = Status.FINISHED;
	}

	/**
	 * 在execute()中, 任务提交之前执行<br>
	 */
	protected void onPreExecute() {
	}

	/**
	 * 执行任务
	 * @param args execute()传入的参数
	 * @return 执行的结果
	 */
	protected abstract Object doInBackground(Object... args);

	/**
	 * publishProgress()之后执行, 用于通知进度<br>
	 * @param args publishProgress()传入的参数
	 */
	protected void onProgressUpdate(Object... args) {}

	/**
	 * 任务结束时执行<br>
	 * @param result 执行的结果
	 */
	protected void onPostExecute(Object result) {}

	protected void onCancelled() {}
	
	/**
	 * @throws InterruptedException if the current thread was interrupted while waiting
	 * @throws ExecutionException if the computation threw an exception
	 */
	public final Object get() throws InterruptedException, ExecutionException {
		return mFuture.get();
	}


	/**
	 * @param timeout maximum time to wait for the result
	 * @param unit time unit for the timeout
	 * 		<t>TimeUnit.NANOSECONDS  TimeUnit.MILLISECONDS   
	 * 		 TimeUnit.MINUTES  TimeUnit.HOURS TimeUnit.DAYS</t>
	 * @throws InterruptedException if the current thread was interrupted while waiting
	 * @throws ExecutionException if the computation threw an exception
	 * @throws TimeoutException if the wait timed out
	 */
	public final Object get(long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException, TimeoutException {
		return mFuture.get(timeout, unit);
	}

	/**
	 * 取消任务。
	 * @param mayInterruptIfRunning if the thread
	 *                      executing the task should be interrupted because of the cancel operation
	 * @return 是否取消成功, 出现异常时返回false
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		// Any exception from the future's cancel is swallowed and reported as false.
		boolean ret = false;
		try {
			ret = mFuture.cancel(mayInterruptIfRunning);
		} catch (Exception ex) {
			// ignored
		}
		return ret;
	}

	public final boolean isCancelled() {
		return mFuture.isCancelled();
	}

	/**
	 * 任务的状态
	 */
	public final Status getStatus() {
		return mStatus;
	}

	protected final void publishProgress(Object... values) {
		sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult(this, values)).sendToTarget();
	}

	public final AsyncTaskEx execute(Object... args) {
		// Only PENDING passes, so a second execute() on the same task always throws.
		switch(mStatus) { 
		case RUNNING:
			throw new IllegalStateException("Cannot execute task: the task is already running.");
		case FINISHED:
			throw new IllegalStateException("Cannot execute task: the task has already been executed " +
					"(a task can be executed only once)");
		default:
		}
		// The status is set before onPreExecute, so a call to execute() from inside that callback
		// throws.
		mStatus = Status.RUNNING;

		onPreExecute();
		// The args are stored before the future is handed to the executor, and that hand-off makes
		// them visible to the pool thread.
		mWorker.pendingFlag = args;
		AsyncTaskManager.getExecutor(mTag).execute(mFuture);

		return this;
	}

	/**
	 * 在主线程中分发任务的结果、进度和取消
	 */
	static class AsyncTaskHandler extends Handler {

		AsyncTaskHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			AsyncTaskResult result = (AsyncTaskResult) msg.obj;
			switch (msg.what) {
			case MESSAGE_POST_RESULT:
				result.mTask.finish(result.mData[0]);
				break;
			case MESSAGE_POST_PROGRESS:
				result.mTask.onProgressUpdate(result.mData);
				break;
			case MESSAGE_POST_CANCEL:
				result.mTask.onCancelled();
				break;
			}
		}
	}

	static class AsyncTaskResult {
		final AsyncTaskEx mTask;
		final Object[] mData;

		AsyncTaskResult(AsyncTaskEx task, Object... data) {
			mTask = task;
			mData = data;
		}
	}

	/**
	 * 任务结束后把结果或取消交给主线程
	 */
	static class AsyncFutureTask extends FutureTask {
		final AsyncTaskEx mTask;

		AsyncFutureTask(AsyncTaskEx task, TaskCallable worker) {
			super(worker);
			mTask = task;
		}

		@Override
		protected void done() {
			Object result;
			try {
				result = get();
			} catch (CancellationException e) {
				sHandler.obtainMessage(MESSAGE_POST_CANCEL, new AsyncTaskResult(mTask)).sendToTarget();
				return;
			} catch (InterruptedException e) {
				return;
			} catch (ExecutionException e) {
				throw new RuntimeException(e.getCause());
			}
			sHandler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult(mTask, new Object[] { result })).sendToTarget();
		}
	}
}
