/*
 * Shows messages through one shared Toast. Both show overloads reject a null context and clamp
 * negative durations to 0, then call toast. toast reuses the existing Toast by replacing its text
 * and reschedules the ToastCancelTask after the chosen delay.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

public abstract class MyToast {
	static Toast toast;

	public final static int LENGTH_SHORT = 0;

	public final static int LENGTH_LONG = 1;

	private static Handler handler = new Handler();
	
	private static Runnable run = new ToastCancelTask();

	public static void show(Context ctx, int resID, int duration) {
		if(ctx != null){
			if (duration < 0) {
				duration = 0;
			}
			Resources resources = ctx.getResources();
			String str = resources.getString(resID);
			toast(ctx, str, duration);
		}else{
			throw new NullPointerException("The ctx is null!");
		}
	}

	public static void show(Context ctx, CharSequence text, int duration) {
		if (ctx != null) {
			if (duration < 0) {
				duration = 0;
			}
			toast(ctx, text, duration);
		} else {
			throw new NullPointerException("The ctx is null!");
		}

	}

	private static void toast(Context context, CharSequence content, int duration) {
		// Removing the pending task first means only the latest call's delay counts when messages
		// arrive in quick succession.
		handler.removeCallbacks(run);
		// LENGTH_SHORT becomes 1000 ms and LENGTH_LONG becomes 3000 ms; any other value is kept as
		// a delay in milliseconds, so 5000 stays 5000.
		switch (duration) {
		case LENGTH_SHORT:
			duration = 1000;
			break;
		case LENGTH_LONG:
			duration = 3000;
			break;
		}

		if (toast != null) {
			toast.setText(content);

		} else {
			// Created only once, with the application context of the context passed on the first call.
			toast = Toast.makeText(context.getApplicationContext(), content, duration);
		}
		handler.postDelayed(run, duration);
		toast.show();
	}

}
