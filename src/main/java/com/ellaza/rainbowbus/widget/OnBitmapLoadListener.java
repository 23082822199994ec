/*
 * Callback that receives a Bitmap through onBitmapLoaded.
 */
package com.ellaza.rainbowbus.widget;

import android.graphics.Bitmap;

public interface OnBitmapLoadListener {

	void onBitmapLoaded(Bitmap bitmap);

}
