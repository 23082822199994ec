/*
 * Click handler for an offline-record row's delete button. It captures the fragment, one record
 * and the row index, then shows a confirmation AlertDialog whose buttons delegate to
 * OfflineConfirmDeleteListener and OfflineCancelDeleteListener.
 */
package com.ellaza.rainbowbus.transfer;

import android.app.AlertDialog;
import android.view.View;

import com.ellaza.rainbowbus.db.DBLineStationHistory;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.db.OffLineTransferBean;

/**
 * 用于删除离线记录的监听器
 */
final class OfflineDeleteListener implements View.OnClickListener {

	final OfflineRecordFragment owner;

	/**
	 * Each offline adapter passes a single non-null record among transfer, route and history.
	 */
	OffLineTransferBean transfer;

	DBRoute route;

	DBLineStationHistory history;

	/**
	 * Index into the fragment's list that is removed on confirm.
	 */
	int position;

	public OfflineDeleteListener(OfflineRecordFragment owner,
			OffLineTransferBean transfer, DBRoute route, DBLineStationHistory history, int position) {
		this.owner = owner;
		this.transfer = transfer;
		this.route = route;
		this.history = history;
		this.position = position;
	}

	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setTitle("确定要删除收藏记录吗");
		builder.setNegativeButton("确定", new OfflineConfirmDeleteListener(this));
		builder.setNeutralButton("取消", new OfflineCancelDeleteListener(this));
		builder.show();
	}
}
