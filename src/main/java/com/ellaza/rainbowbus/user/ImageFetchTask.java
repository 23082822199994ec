/*
 * Downloads an image into owner.imagePath on a worker thread and notifies owner.uiHandler with
 * what 2 on success or 1 on failure. The flag travels boxed in msg.obj, so the handler can branch
 * on it.
 */
package com.ellaza.rainbowbus.user;

import android.os.Message;

import com.ellaza.rainbowbus.util.CommonUtils;

class ImageFetchTask implements Runnable {
	final PlazaFragment owner;
	/**url*/
	private final String url;
	/**标志*/
	private final boolean flag;

	ImageFetchTask(PlazaFragment owner, String url, boolean flag) {
		this.owner = owner;
		this.url = url;
		this.flag = flag;
	}

	@Override
	public void run() {
		owner.imagePath = CommonUtils.downloadImage(url, null, 800);
		Message msg = owner.uiHandler.obtainMessage();
		msg.obj = flag;
		if (owner.imagePath != null) {
			msg.what = 2;
		} else {
			msg.what = 1;
		}
		owner.uiHandler.sendMessage(msg);
	}
}
