/*
 * Downloads an image into owner.imagePath on a worker thread and reports to owner.handler. Success
 * sends what 2 and failure sends what 1, and both carry the flag boxed in obj so the handler can
 * tell the two callers apart.
 */
package com.ellaza.rainbowbus.user;

import android.os.Message;

import com.ellaza.rainbowbus.util.CommonUtils;

/**
 * 下载图片和展示的任务定义
 *
 */
class DownloadTask implements Runnable {
	final PlazaDetailFragment owner;
	/**图片的url*/
	private final String url;
	/**标志*/
	private final boolean flag;


	DownloadTask(PlazaDetailFragment owner, String url, boolean flag) {
		this.owner = owner;
		this.url = url;
		this.flag = flag;
	}

	@Override
	public void run() {
		owner.imagePath = CommonUtils.downloadImage(url, null, 800);
		Message message = owner.handler.obtainMessage();
		// The boolean is autoboxed into a Boolean, so the receiver must cast obj back to read it.
		message.obj = flag;
		if (owner.imagePath != null) {
			message.what = 2;
		} else {
			message.what = 1;
		}
		owner.handler.sendMessage(message);
	}
}
