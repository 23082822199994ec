package com.ellaza.rainbowbus.user.plaza;

import android.content.Intent;

import com.ellaza.rainbowbus.util.ImageUtils;

/**
 * Copies and compresses the album pick off the UI thread, then posts code 1 with the new path
 * (empty when the pick could not be read).
 */
class CameraResultRunnable implements Runnable {
	final PublishPlazaFragment fragment;
	private final Intent data;

	CameraResultRunnable(PublishPlazaFragment fragment, Intent data) {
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
		fragment.handler.sendMessage(fragment.handler.obtainMessage(1, path));
	}
}
