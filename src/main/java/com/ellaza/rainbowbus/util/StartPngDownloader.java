/*
 * Background thread that fetches the splash image over HTTP GET and writes it to pagename.png in
 * the app's files directory, the file SplashManager hashes. Every failure is swallowed, so a
 * failed run leaves either no file or a partial one.
 */
package com.ellaza.rainbowbus.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class StartPngDownloader extends Thread {
	
	final SplashManager owner;
	private final String url;
	private final Context context;
	
	StartPngDownloader(final SplashManager owner, final String url, final Context context) {
		this.owner = owner;
		this.url = url;
		this.context = context;
	}
	
	@Override
	public void run() {
		HttpURLConnection con = null;
		InputStream inStream = null;
		FileOutputStream outStream = null;
		try {
			URL picUrl = new URL(com.ellaza.rainbowbus.http.HttpTask.serverUrl(url));
			// 获得连接
			con = (HttpURLConnection) picUrl.openConnection();
			con.setRequestMethod("GET");
			// Only connecting is limited, to five seconds; no read timeout is set here.
			con.setConnectTimeout(5 * 1000);

			inStream = con.getInputStream();

			File imgFile = new File("/data/data/" + context.getPackageName()
					+ "/files/pagename.png");
			
			// Deleting first matters because the stream below opens in append mode; without it,
			// new bytes would follow the old image.
			if (imgFile.exists()) {
			    imgFile.delete();
			}
			
			
			
			outStream = new FileOutputStream(
					imgFile.getPath(), true);
			byte[] buffer = new byte[1024];
			while (true) {
				// 循环读取
				int len = inStream.read(buffer);
				if (len == -1) {
					break;
				}
				outStream.write(buffer, 0, len);
			}
			inStream.close();
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			
		} finally {
			// The streams are closed again here so that an exception mid-copy still releases them;
			// closing an already-closed stream has no effect.
			closeQuietly(inStream);
			closeQuietly(outStream);
			if (con != null) {
				con.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}
}
