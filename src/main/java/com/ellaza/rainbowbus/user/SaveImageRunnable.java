/*
 * Compresses the image picked from the gallery off the main thread into a file named from the
 * current time. It posts the resulting path as message 1 for the handler to check and show.
 */
package com.ellaza.rainbowbus.user;

import android.content.Intent;
import android.os.Message;

import com.ellaza.rainbowbus.util.ImageUtils;

class SaveImageRunnable implements Runnable {
	
	final PublishFragment fragment;
	private final Intent intent;

	SaveImageRunnable(PublishFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}

	@Override
	public void run() {
		try {
			String path = ImageUtils.compressImageFromUri(
					fragment.activity, intent.getData(),
					(System.currentTimeMillis() + "123.png"));
			Message message = fragment.handler.obtainMessage();
			message.what = 1;
			message.obj = path;
			fragment.handler.sendMessage(message);
		} catch (Exception e) {
			// On an exception nothing is posted, so the progress view shown by onActivityResult
			// stays visible.
			e.printStackTrace();
		}
	}
}
