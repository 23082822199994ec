/*
 * Fetches a JSON description for LunchImageView in the background, then starts the image download
 * it names. requestLunchInfo performs a GET with a 10-second connect timeout and returns the body
 * decoded as UTF-8, or null on any failure. Back on the UI thread, handleInfo accepts only code
 * "200", resolves img against the view's cacheDir, and only when the result stays inside that
 * directory sets fileName, localFile and url before calling asyncRequestImage.
 */
package com.ellaza.rainbowbus.widget;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

final class LunchInfoTask extends AsyncTask {
	final LunchImageView view;
	
	LunchInfoTask(LunchImageView view) {
		this.view = view;
	}

	protected String requestLunchInfo(String... params) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(com.ellaza.rainbowbus.http.HttpTask.serverUrl(params[0]));
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setRequestMethod("GET");
			// Any status other than 200 falls through to return null, as does any exception caught
			// below.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();
				byte[] buffer = view.readStream(inputStream);
				// readStream pulls the whole body into memory before it is decoded.
				return new String(buffer, "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	protected void handleInfo(String result) {
		if (result != null) {
			JSONObject object;
			try {
				object = new JSONObject(result);
				String code = object.getString("code");
				// getString also converts a numeric code to its string form, so both "200" and 200
				// in the JSON match.
				if ("200".equals(code)) {
					String img = object.getString("img");
					File target = new File(view.cacheDir, img);// 构造缓存文件的Uri
					// Example: img "a.png" resolves under cacheDir and passes; "../x.png"
					// canonicalises outside it and is ignored, leaving the view's fields as they
					// were.
					if (isInsideCacheDir(target)) {
						LunchImageView.fileName = img;
						view.localFile = target;
						view.url = "http://rs.transit.example/mobilebus/" + LunchImageView.fileName;// 构造图片的URL
						view.asyncRequestImage();// 异步加载图片
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onPostExecute(result);
	}

	private boolean isInsideCacheDir(File file) {
		try {
			String base = new File(view.cacheDir, "").getCanonicalPath();
			String path = file.getCanonicalPath();
			// The separator is appended so a sibling directory whose path merely starts with the
			// same text does not pass; the cache directory itself also fails the test.
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			// A path that cannot be resolved is treated as outside the cache directory.
			return false;
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestLunchInfo((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleInfo((String) result);
	}
}
