/*
 * Handles the confirm button of the cancel dialog that DownloadButtonListener builds. A click
 * retags the row button as "download", writes 0 for isMapDown into the activity's preferences
 * editor and sets the task to WAITING. It then calls decrementActive and processDownloaded with
 * false, and closes the dialog.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class ConfirmCancelListener implements android.view.View.OnClickListener {
	final DownloadButtonListener parent;
	private final Button button;
	private final TextView titleView;
	private final boolean pause;
	private final DownloadItem task;
	private final CustomProgressDialog dialog;

	public ConfirmCancelListener(DownloadButtonListener downloadButtonListener, Button b, TextView titleView, boolean pause,
			DownloadItem task, CustomProgressDialog dialog) {
		this.parent = downloadButtonListener;
		this.button = b;
		this.titleView = titleView;
		this.pause = pause;
		this.task = task;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		button.setTag("download");
		parent.adapter.activity.preferencesEditor.putInt("isMapDown", 0);
		// For the row whose title equals this fixed string, the activity's storage layout is made
		// visible.
		if ("\u5168\u56fd\u6570\u636e\u5305".equals(titleView.getText())) {
			parent.adapter.activity.storageLayout.setVisibility(View.VISIBLE);
		}
		// Only a task that was DOWNLOADING at click time resumes the waiting task.
		if (pause) {
			MapDownloadManager.resumeWaitingTask();
		}
		task.setStatus(DownloadItem.WAITING);
		MapDownloadManager.decrementActive();
		parent.adapter.activity.processDownloaded(task, false);
		dialog.dismiss();
	}
}
