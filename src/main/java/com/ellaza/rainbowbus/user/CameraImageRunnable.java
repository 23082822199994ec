/*
 * Runs off the main thread after a camera capture. It compresses the captured temp file, stores
 * the returned path as the current image, and then posts message 2 so the handler shows it.
 */
package com.ellaza.rainbowbus.user;

import com.ellaza.rainbowbus.util.ImageUtils;

class CameraImageRunnable implements Runnable {
	final PublishFragment fragment;
	
	CameraImageRunnable(PublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			fragment.cameraType = 2;
			fragment.imagePath = ImageUtils.compressImageFile(
					fragment.activity, fragment.tempImageFile);
			fragment.handler.sendEmptyMessage(2);
		} catch (Exception e) {
			// On an exception only the stack trace is printed and no message is posted.
			e.printStackTrace();
		}
	}
}
