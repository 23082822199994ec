package com.ellaza.mapdal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * The engine's run-time environment. init loads the native library and must run before
 * MapRenderer, WorldManager or PoiQuery is used. Every native call of the map libraries holds
 * SyncObject.
 */
public class NativeEnv {

	public interface AuthCallback {
		/**
		 * @param errCode 0 when the key is accepted, else one of the codes SdkAuth.errorCodeToString
		 *            names (e.g. 303, key is invalid)
		 */
		void onAuthResult(int errCode);
	}

	public static final Object SyncObject = new Object();

	private static boolean mInited = false;
	private static Context mContext = null;
	private static String mRootDirectory = "";
	private static Handler mMainThreadHandler = null;

	private static native void nativeInit(String workPath, String appName, int dpi, String validateCode,
			AuthCallback authCallback);

	private static native int nativeRunFunction(long[] parameters);

	/**
	 * A second call does nothing.
	 */
	public static void init(Context context, NativeEnvParams params) {
		if (mInited) {
			return;
		}
		System.loadLibrary("maprender3_RB");
		mContext = context;
		mRootDirectory = params.workPath == null ? "" : params.workPath;
		if (mRootDirectory.length() > 0) {
			new File(mRootDirectory).mkdirs();
		}
		mMainThreadHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// RunFunctionInMainThread posts {parameters, itself} and waits until notified.
				Object[] objects = (Object[]) msg.obj;
				RunFunctionInMainThread caller = (RunFunctionInMainThread) objects[1];
				int result;
				synchronized (SyncObject) {
					result = nativeRunFunction((long[]) objects[0]);
				}
				synchronized (caller) {
					caller.setReturnValue(result);
					caller.notified = true;
					caller.notifyAll();
				}
			}
		};
		synchronized (SyncObject) {
			nativeInit(mRootDirectory, params.appName, params.dpi, params.validateCode, params.authCallback);
		}
		mInited = true;
	}

	public static boolean isInited() {
		return mInited;
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * The work path given to init, or "" before init.
	 */
	public static String getRootDirectory() {
		return mRootDirectory;
	}

	static void sendRunInMainThreadMessage(Message msg) {
		mMainThreadHandler.sendMessage(msg);
	}
}
