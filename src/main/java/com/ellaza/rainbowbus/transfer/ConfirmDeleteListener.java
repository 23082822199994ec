/*
 * Confirm button of the favorite-delete dialog. While a loading dialog shows, it deletes each
 * non-null record held by the FavoriteDeleteListener through the owner's repository. It also
 * removes the stored row index from the matching owner list, then posts message 3 to the owner's
 * handler.
 */
package com.ellaza.rainbowbus.transfer;

import android.content.DialogInterface;

/**
 * 确认删除收藏项的监听器
 */
class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {

	
	final FavoriteDeleteListener parent;
	
	ConfirmDeleteListener(FavoriteDeleteListener parent) {
		this.parent = parent;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.showLoadingDialog("", "数据正在被删除....");
		if (null != parent.transfer) {
			parent.owner.repository.deleteFavoriteTransfer(parent.transfer);
			parent.owner.transferList.remove(parent.position);
		}
		if (null != parent.line) {
			parent.owner.repository.deleteFavoriteLine(parent.line);
			parent.owner.lineList.remove(parent.position);
		}
		if (null != parent.station) {
			parent.owner.repository.deleteFavoriteStation(parent.station);
			parent.owner.stationList.remove(parent.position);
		}
		parent.owner.handler.sendEmptyMessage(3);
		parent.owner.dismissLoading();
	}

}
