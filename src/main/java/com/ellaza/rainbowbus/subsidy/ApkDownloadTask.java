/*
 * Downloads the file at the owner's downloadUrl into downloadPath on whatever thread runs it,
 * sharing progress and cancellation with the owning SubsidyFragment through its fields. Each
 * 1024-byte chunk updates owner.downloadProgress, and the loop checks owner.cancelled between
 * chunks. Reaching the end of the stream posts message 8 to owner.pageHandler.
 */
package com.ellaza.rainbowbus.subsidy;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable {

	final SubsidyFragment owner;
	
	ApkDownloadTask(SubsidyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void run() {

		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(owner.downloadUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			final int totalLen = connection.getContentLength();
			is = connection.getInputStream();
			File dir = new File(owner.downloadDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			String localPath = owner.downloadPath;
			File file = new File(localPath);
			fos = new FileOutputStream(file);
			int len = -1;
			byte[] buf = new byte[1024];
			int loadLen = 0;
			// The cancelled flag is checked after each chunk is written, so cancelling stops the
			// copy without posting message 8.
			do {
				len = is.read(buf);
				loadLen += Math.max(len, 0);
				// The percentage of the reported length is truncated to an int: 512 of 2048 bytes
				// gives 25.
				owner.downloadProgress = (int) (((float) loadLen / totalLen) * 100);
				if (len <= 0) {
					owner.pageHandler.sendEmptyMessage(8);
					break;
				}
				fos.write(buf, 0, len);
			} while (!owner.cancelled);
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This runs after success or failure alike, releasing the file and input streams and
			// then the connection.
			closeQuietly(fos);
			closeQuietly(is);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
