/*
 * Gives process-wide access to the app's Resources, DisplayMetrics and one shared Handler for
 * posting work. initAppContext must run first, because the lazily built singleton reads
 * AppContext.applicationContext in its constructor. Until getInstance has been called once, the
 * metrics and resource getters return null and the screen-size getters throw. The Handler is made
 * when the class loads, so posted runnables run on the looper of the thread that first touched
 * this class.
 */
package cn.uc.un.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;

public class AppApplication {
	private static AppApplication sInstance;

	protected static DisplayMetrics sMetrics;

	private static Resources sResources;

	private static Handler sHandler = new Handler();

	private AppApplication() {
		sResources = getApplicationContext().getResources();
		sMetrics = sResources.getDisplayMetrics();
	}

	public static Context getApplicationContext() {
		return AppContext.applicationContext;
	}

	public static Handler getHandler() {
		return sHandler;
	}

	public static AppApplication getInstance() {
		if (sInstance == null) {
			synchronized (AppApplication.class) {
				if (sInstance == null) {
					sInstance = new AppApplication();
				}
			}
		}

		return sInstance;
	}

	public static DisplayMetrics getMetrics() {
		return sMetrics;
	}

	public static Resources getResource() {
		return sResources;
	}

	public static int getScreenHeigth() {
		return sMetrics.heightPixels;
	}

	public static int getScreenWidth() {
		return sMetrics.widthPixels;
	}

	/**
	 * Current and parent contexts both become the passed activity; only the application context is
	 * taken from it.
	 */
	public static void initAppContext(Activity application) {
		AppContext.currentContext = application;
		AppContext.parentContext = application;
		AppContext.applicationContext = application.getApplicationContext();
	}

	public static void removeCallbacks(Runnable r) {
		sHandler.removeCallbacks(r);
	}

	public static void removeMessages(int what) {
		sHandler.removeMessages(what);
	}

	public static void runDelay(Runnable r) {
		runDelay(r, 0L);
	}

	public static void runDelay(Runnable r, long delayMillis) {
		sHandler.postDelayed(r, delayMillis);
	}

	public static void runFront(Runnable r) {
		sHandler.postAtFrontOfQueue(r);
	}

}
