/*
 * Downloads an image into owner.imagePath on a worker thread, then messages owner.uiHandler. A
 * successful download sends what 3; on failure what stays as obtainMessage set it.
 */
package com.ellaza.rainbowbus.user;

import android.os.Message;

import com.ellaza.rainbowbus.util.CommonUtils;

class ImageFetchOnlyTask implements Runnable {
	final PlazaFragment owner;
	private final String url;
	
	ImageFetchOnlyTask(PlazaFragment owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		owner.imagePath = CommonUtils.downloadImage(url, null, 800);
		Message msg = owner.uiHandler.obtainMessage();
		if (owner.imagePath != null) {
			msg.what = 3;
		}
		owner.uiHandler.sendMessage(msg);
	}
}
