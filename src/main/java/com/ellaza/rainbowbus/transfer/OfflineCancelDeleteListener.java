/*
 * Cancel button of the offline-record delete dialog built by OfflineDeleteListener; onClick does
 * nothing, so the dialog closes with nothing deleted.
 */
package com.ellaza.rainbowbus.transfer;

import android.content.DialogInterface;

/**
 * 取消删除离线记录的监听器
 */
class OfflineCancelDeleteListener implements
		android.content.DialogInterface.OnClickListener {

	final OfflineDeleteListener parent;

	OfflineCancelDeleteListener(OfflineDeleteListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
