/*
 * Clears and rebuilds the map download state. It shows a progress dialog and detaches the list
 * adapter, then cancels all tasks and resets MapDownloadManager. Last, it rescans the download
 * directory and requests the server list again.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;

import com.ellaza.rainbowbus.R;

import java.io.File;

class ClearCacheListener implements View.OnClickListener {
	
	final RsfManageActivity activity;
	
	ClearCacheListener(RsfManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showProgress(null, activity.getResources().getString(R.string.rsf_download_map_clear_cache),
				activity.getResources().getString(R.string.rsf_download_map_clear_cache_tips));
		// Detaching the adapter first keeps the list from showing entries while the manager's
		// state is reset.
		activity.listView.setAdapter(null);
		MapDownloadManager.cancelAllTasks();
		MapDownloadManager.reset();
		MapDownloadManager.startLocalScan(activity,
				new File(MapDownloadManager.downloadDir), false);
		MapDownloadManager.requestServerList(activity, false);
	}
}
