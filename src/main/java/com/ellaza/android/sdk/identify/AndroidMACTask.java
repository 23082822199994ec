/*
 * Starts one background MAC lookup per process. The first call sets a static flag, so every later
 * call returns at once, whatever its arguments. With forReader false it starts InitMacTask. With
 * forReader true it starts ReadMacFromDeviceTask, but only when AndroidUtil took the current MAC
 * from its cache. Both tasks read the listener stored here.
 */
package com.ellaza.android.sdk.identify;

import android.content.Context;
import android.os.AsyncTask;

import com.ellaza.android.maps.util.DebugManager;

//检测设备的mac
public class AndroidMACTask {

	/**
	 * 是否已经执行过MAC检测
	 */
	private static boolean mInit = false;
	private static AsyncTask mInitMacTask = new InitMacTask();
	private static AsyncTask mReaderMacFromDeviceTask = new ReadMacFromDeviceTask();

	static MACChangeListener mMACChangeListener = null;

	public static void checkDeviceMac(boolean forReader, Context context) {
		if (DebugManager.bDebug) {
			DebugManager.writeDebug("----checkDeviceMac-------");
		}
		if (mInit) {
			return;
		}

		// The flag is set before the branch checks, so a call that returns early still blocks
		// every later call.
		mInit = true;

		if (!forReader) {
			// An AsyncTask instance can execute only once, so a running or finished task is never
			// started again.
			if (mInitMacTask == null
					|| mInitMacTask.getStatus() == AsyncTask.Status.RUNNING
					|| mInitMacTask.getStatus() == AsyncTask.Status.FINISHED) {
				return;
			}
			mInitMacTask.execute(new Void[0]);
		} else {
			// 只有MAC是从缓存读取的，才从设备重新读取。
			if (!AndroidUtil.isReaderMACCache()) {
				return;
			}

			if (mReaderMacFromDeviceTask == null
					|| mReaderMacFromDeviceTask.getStatus() == AsyncTask.Status.RUNNING
					|| mReaderMacFromDeviceTask.getStatus() == AsyncTask.Status.FINISHED) {
				return;
			}
			mReaderMacFromDeviceTask.execute(new Void[0]);
		}

	}

	/**
	 * 设置当前的Wi-Fi MAC地址改变时调用的监听。
	 */
	public static void setMACChangeListener(MACChangeListener listener) {
		mMACChangeListener = listener;

	}

}
