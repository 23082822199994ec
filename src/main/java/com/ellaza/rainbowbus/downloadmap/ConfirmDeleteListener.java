/*
 * Handles the confirm button of the delete dialog. It writes 0 for isMapDown into the activity's
 * preferences editor and gives the row button the download drawable. It then clears the item's
 * task, sets the item to WAITING, passes it to processDownloaded with true and closes the dialog.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class ConfirmDeleteListener implements android.view.View.OnClickListener {
    final DownloadButtonListener parent;
    private final TextView titleView;
    private final Button button;
    private final DownloadItem task;
    private final CustomProgressDialog dialog;

    ConfirmDeleteListener(DownloadButtonListener downloadButtonListener, TextView titleView, Button b, DownloadItem task,
            CustomProgressDialog dialog) {
        this.parent = downloadButtonListener;
        this.titleView = titleView;
        this.button = b;
        this.task = task;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        parent.adapter.activity.preferencesEditor.putInt("isMapDown", 0);
        // Only for the row whose title equals this fixed string does the activity's storage layout
        // become visible.
        if ("\u5168\u56fd\u6570\u636e\u5305".equals(titleView.getText())) {
        	parent.adapter.activity.storageLayout.setVisibility(View.VISIBLE);
        }
        // This is the same 45 by 32 size that MapDownloadAdapter gives every row button.
        button.setHeight(32);
		button.setWidth(45);
        button.setBackgroundDrawable(parent.adapter.activity.getResources().getDrawable(R.drawable.offline_map_download));
        // The task reference is cleared and status reset to WAITING before queueDownloadItem runs with
        // true.
        task.setTask(null);
        task.setStatus(DownloadItem.WAITING);
        parent.adapter.activity.processDownloaded(task, true);
        dialog.dismiss();
    }
}
