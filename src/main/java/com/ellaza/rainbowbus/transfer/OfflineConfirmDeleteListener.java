/*
 * Confirm button of the offline-record delete dialog. While a loading dialog shows, it deletes
 * each non-null record held by the OfflineDeleteListener through the fragment's FavoriteDbService.
 * It also removes the stored row index from the matching fragment list, then posts message 3,
 * which OfflineRecordHandler answers by refreshing.
 */
package com.ellaza.rainbowbus.transfer;

import android.content.DialogInterface;

/**
 * 确认删除离线记录的监听器
 */
class OfflineConfirmDeleteListener implements
		android.content.DialogInterface.OnClickListener {

	final OfflineDeleteListener parent;

	OfflineConfirmDeleteListener(OfflineDeleteListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.owner.showLoadingDialog("", "数据正在被删除....");
		if (null != parent.transfer) {
			parent.owner.offlineData.deleteOffLineTransferBean(parent.transfer);
			parent.owner.transfers.remove(parent.position);
		}
		if (null != parent.route) {
			parent.owner.offlineData.deleteRoute(parent.route);
			parent.owner.routes.remove(parent.position);
		}
		if (null != parent.history) {
			parent.owner.offlineData.deleteLineStationHistory(parent.history);
			parent.owner.histories.remove(parent.position);
		}
		parent.owner.handler.sendEmptyMessage(3);
		parent.owner.dismissLoading();
	}

}
