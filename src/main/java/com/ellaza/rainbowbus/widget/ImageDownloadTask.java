/*
 * Downloads the image for LunchImageView through getImage on a background thread, then, on the UI
 * thread, records the result in the view's preferences editor and redraws.
 */
package com.ellaza.rainbowbus.widget;

import android.os.AsyncTask;

final class ImageDownloadTask extends AsyncTask {
	final LunchImageView view;
	
	ImageDownloadTask(LunchImageView view) {
		this.view = view;
	}

	protected String downloadImage(String... url) {
		return view.getImage(url[0]);
	}

	protected void handleResult(String result) {
		// 判断图片返回结果
		if (result != null) {
			// "success" and "exists" store the same localFile path and lastDate and commit them;
			// any other non-null string only triggers the redraw, and null skips both.
			if ("success".equals(result)) {
				view.editor.putString("localFile", view.localFile.toString());
				view.editor.putString("lastDate", view.lastDate);
				view.editor.commit();// 提交新数据
			} else if ("exists".equals(result)) {
				view.editor.putString("localFile", view.localFile.toString());
				view.editor.putString("lastDate", view.lastDate);
				view.editor.commit();// 提交新数据
			}
			// 重绘
			view.repeatDraw();
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The first execute argument is the image URL string, which getImage receives as url[0].
		return downloadImage((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}
}
