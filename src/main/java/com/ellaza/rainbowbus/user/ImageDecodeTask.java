package com.ellaza.rainbowbus.user;

import android.content.Intent;

import com.ellaza.rainbowbus.util.ImageUtils;

/**
 * Copies and compresses FmUserPublishFragment's album pick off the UI thread, then posts code 1
 * with the new path (empty when the pick could not be read).
 */
class ImageDecodeTask implements Runnable {
	final FmUserPublishFragment fragment;
	private final Intent data;

	ImageDecodeTask(FmUserPublishFragment fragment, Intent data) {
		this.fragment = fragment;
		this.data = data;
	}

	@Override
	public void run() {
		String path = "";
		try {
			path = ImageUtils.compressImageFromUri(fragment.mMainActivity, data.getData(),
					System.currentTimeMillis() + "123.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.mHandler.sendMessage(fragment.mHandler.obtainMessage(1, path));
	}
}
