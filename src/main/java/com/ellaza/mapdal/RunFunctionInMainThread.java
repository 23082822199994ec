/*
 * Runs a request on the main thread and blocks the caller until a result is ready.
 * sendToMainThread posts the parameters with this object, then waits on it until notified is set;
 * the value stored through setReturnValue is returned.
 */
package com.ellaza.mapdal;

import android.os.Message;

final class RunFunctionInMainThread {
	
	private static final String TAG = "[RunFunctionInMainThread]";
	
	protected boolean notified = false;
	
	private int mReturnValue = 0;

    // 将参数投递到主线程执行，并阻塞等待结果
    protected int sendToMainThread(long parameters[]) {
        Message msg = new Message();
        msg.obj = new Object[] { parameters, this };
        NativeEnv.sendRunInMainThreadMessage(msg);

        try {
            synchronized (this) {
                // The loop guards against spurious wakeups; an interruption ends the wait and
                // returns whatever value is stored at that moment, 0 by default.
                while (!notified) {
					wait();
				}
            }
        } catch (InterruptedException e) {
        }
        return mReturnValue;
    }
	
	public void setReturnValue(int value) {
		mReturnValue = value;
	}
}
