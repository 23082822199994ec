/*
 * Small working replacement for the obfuscated image library (names as the code calls them):
 * a(view, source) loads the image at an http(s) URL or a file path on a worker thread and shows it.
 */
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.ellaza.rainbowbus.stubs.Fetch;

public class a_2 {

	public a_2(Context context) {
	}

	public void a(ImageView view, String source) {
		Fetch.display(view, source, 0);
	}
}
