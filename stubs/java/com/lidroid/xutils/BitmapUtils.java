/*
 * Small working replacement for xUtils 2's BitmapUtils (com.lidroid.xutils; no registry serves
 * xUtils 2), with the members the code calls: display(view, source) shows the default image set
 * by configDefaultLoadingImage, if any, then loads the image at an http(s) URL or a file path on a
 * worker thread and shows it.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.ellaza.rainbowbus.stubs.Fetch;

public class BitmapUtils {

	private int defaultResId;

	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultResId = resId;
		return this;
	}

	public void display(ImageView view, String source) {
		Fetch.display(view, source, defaultResId);
	}
}
