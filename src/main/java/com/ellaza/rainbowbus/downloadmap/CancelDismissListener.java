/*
 * Handles the dismiss button of the cancel-confirmation dialog. It calls startDownloadTask with
 * false for the task that was released when the dialog opened, refreshes the activity's list, then
 * closes the dialog.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class CancelDismissListener implements android.view.View.OnClickListener {
	final DownloadButtonListener parent;
	private final DownloadItem task;
	private final CustomProgressDialog dialog;
	
	CancelDismissListener(DownloadButtonListener downloadButtonListener, DownloadItem task, CustomProgressDialog dialog) {
        this.parent = downloadButtonListener;
        this.task = task;
        this.dialog = dialog;
    }

    public void onClick(View v) {
    	MapDownloadManager.startDownloadTask(task, false);
    	parent.adapter.activity.notifyListChanged();
		dialog.dismiss();
    }
}
