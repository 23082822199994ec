/*
 * Downloads an image on a worker thread into owner.imagePath, then posts a message to
 * owner.handler. The message has what 3 on success; on failure what stays as obtainMessage set it.
 */
package com.ellaza.rainbowbus.user;

import android.os.Message;

import com.ellaza.rainbowbus.util.CommonUtils;

class DownloadOnlyTask implements Runnable {
	final PlazaDetailFragment owner;
	private final String url;


	DownloadOnlyTask(PlazaDetailFragment owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		// The path is written to the fragment before the message is sent, so the handler can read
		// it when the message arrives.
		owner.imagePath = CommonUtils.downloadImage(url, null, 800);
		Message message = owner.handler.obtainMessage();
		if (owner.imagePath != null) {
			message.what = 3;
		}
		owner.handler.sendMessage(message);
	}
}
