/*
 * Cancel button handler for the scan dialog that StartDownloadListener opens. It reaches the
 * activity through that listener, hides the storage panel if it is showing, then dismisses the
 * dialog.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * 下载管理界面，取消对话框监听
 */
class CancelDialogListener implements View.OnClickListener {
	
	final StartDownloadListener owner;

	private final CustomProgressDialog dialog;

	CancelDialogListener(StartDownloadListener owner, CustomProgressDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.activity.storagePanel.isShown())
		{
			this.owner.activity.storagePanel.setVisibility(View.GONE);
		}
		dialog.dismiss();
	}
}
