/*
 * Singleton that initializes the native map once, using the external storage map directory and the
 * screen density. It also picks the overlay image suffix from the display scale. Later getInstance
 * calls only replace the renderer. start creates a Handler and a worker thread, and exit sets
 * isStop and waits for that thread to end.
 */
package com.ellaza.map;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.ellaza.android.maps.GLMapRenderer;
import com.ellaza.android.maps.vector.GLOverlayJNI;
import com.ellaza.util.MapEnvironment;

public class Mapbar {
	private static Mapbar _instance = null;
	private static final int MSG_RUN = 1;
	private static final int MSG_REDRAW = 2;
	GLMapRenderer glRenderer = null;
	Handler handler;
	private Thread thread;
	public long glmap = 0;

	public static Mapbar getInstance(Context context, double scale,
			GLMapRenderer glRenderer) {
		// Only the first call uses context and scale; later calls ignore both.
		if (null == _instance) {
			_instance = new Mapbar();
			String basePath = MapEnvironment.getExternalStorageDirectory().getAbsolutePath();

			DisplayMetrics displayMetrics = context.getApplicationContext()
					.getResources().getDisplayMetrics();
			GLMap.init(basePath+MapEnvironment.strMapDir,
					displayMetrics.densityDpi);
			// Scale is compared exactly: 1.0 selects "@m", 2.0 selects "@h", and any other value,
			// such as 1.5, selects no suffix.
			if (scale == 1.0) {
				GLOverlayJNI.setImagePostfix("@m");
			} else if (scale == 2.0) {
				GLOverlayJNI.setImagePostfix("@h");
			} else {
				GLOverlayJNI.setImagePostfix("");
			}
			_instance.start(glRenderer);

		} else {
			_instance.setRender(glRenderer);
		}
		return _instance;
	}

	private void setRender(GLMapRenderer render) {
		this.glRenderer = render;
	}
	
	public void destroy() {
	}

	public void exit() {
		isStop = true;
		try {
			// Blocks the caller until the worker thread ends.
			thread.join();
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
	}
	/**
	 * Volatile so that the worker thread sees the value exit writes.
	 */
	volatile boolean isStop = false;

	public void start(GLMapRenderer glRenderer) {
		this.glRenderer = glRenderer;
		// The no-argument Handler binds to the calling thread's Looper, so start must run on a
		// thread that has one.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_RUN:
					break;
				case MSG_REDRAW:

					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		thread = new Thread(new Runnable() {
			public void run() {
			}
		});
		thread.start();
	}
}
