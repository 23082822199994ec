/*
 * Dialog click handler for one download item: a click calls MapDownloadManager.startDownloadTask
 * with false for that item, then refreshes the list.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.content.DialogInterface;

/**
 * 取消下载
 */
class CancelDownloadListener implements DialogInterface.OnClickListener{
	private final DownloadItem item;
	final DownloadButtonListener owner;
	CancelDownloadListener(DownloadButtonListener owner,
			DownloadItem item){
		this.owner=owner;
		this.item = item;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MapDownloadManager.startDownloadTask(item, false);
		// The refresh goes through the owning listener's adapter to reach the screen that shows
		// the list.
		this.owner.adapter.activity.notifyListChanged();
	}
	}
