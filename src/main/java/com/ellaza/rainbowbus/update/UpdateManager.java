package com.ellaza.rainbowbus.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.ellaza.rainbowbus.R;

/**
 * 版本更新: hands the package of the new version to the system's download manager, which shows
 * its progress and offers it for install once it is there.
 */
public class UpdateManager {
	private final Context context;
	private final String downloadUrl;

	public UpdateManager(Context context, String downloadUrl) {
		this.context = context;
		this.downloadUrl = downloadUrl;
	}

	public void startUpdate() {
		DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(new DownloadManager.Request(Uri.parse(downloadUrl))
				.setTitle(context.getString(R.string.app_name))
				.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
	}
}
