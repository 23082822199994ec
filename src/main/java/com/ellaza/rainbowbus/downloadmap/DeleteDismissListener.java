/*
 * Handles the dismiss button of the delete dialog by closing the dialog; the task, the row button
 * and the preferences stay as they were.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class DeleteDismissListener implements android.view.View.OnClickListener {
	final DownloadButtonListener parent;
	private final CustomProgressDialog dialog;
	DeleteDismissListener(DownloadButtonListener downloadButtonListener, CustomProgressDialog dialog) {
        this.parent = downloadButtonListener;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
