package com.ellaza.rainbowbus.imageloader;

import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that counts the image views showing it.
 */
public class CompatBitmapDrawable extends BitmapDrawable {
	private int displayCount;

	public synchronized void setDisplayed(boolean isDisplayed) {
		if (isDisplayed) {
			displayCount++;
		} else if (displayCount > 0) {
			displayCount--;
		}
	}
}
