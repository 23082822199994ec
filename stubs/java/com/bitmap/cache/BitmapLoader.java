/*
 * Small working replacement for the BitmapLoader image library: display(view, source) shows the
 * default image, then loads the image at an http(s) URL or a file path on a worker thread and
 * shows it.
 */
package com.bitmap.cache;

import android.content.Context;
import android.widget.ImageView;

import com.ellaza.rainbowbus.stubs.Fetch;

public class BitmapLoader {

	private int defaultResId;

	public BitmapLoader(Context context) {
	}

	public void setDefaultImage(int resId) {
		defaultResId = resId;
	}

	public void display(ImageView view, String source) {
		Fetch.display(view, source, defaultResId);
	}
}
