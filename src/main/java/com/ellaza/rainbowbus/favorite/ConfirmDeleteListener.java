/*
 * Confirm-button handler of the delete dialog: it deletes whichever record its
 * OffLineRecordDeleteListener owner holds through the fragment's favoriteService, removes it from
 * the matching fragment list at the owner's position, queues a handler message and then closes
 * both the progress dialog and the confirmation dialog.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class ConfirmDeleteListener implements View.OnClickListener {
	final OffLineRecordDeleteListener owner;
	private final CustomProgressDialog dialog;

	ConfirmDeleteListener(final OffLineRecordDeleteListener owner, final CustomProgressDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.showProgressDialog("", "数据正在被删除....");
		// Each non-null record is removed from the database and from its list at the same
		// position; the adapters set only one of the three, so normally one branch runs.
		if (owner.offLineTransferBean != null) {
			owner.fragment.favoriteService.deleteOffLineTransferBean(owner.offLineTransferBean);
			owner.fragment.listTransfer.remove(owner.position);
		}
		if (owner.route != null) {
			owner.fragment.favoriteService.deleteRoute(owner.route);
			owner.fragment.listLine.remove(owner.position);
		}
		if (owner.lineStationHistory != null) {
			owner.fragment.favoriteService.deleteLineStationHistory(owner.lineStationHistory);
			owner.fragment.listStation.remove(owner.position);
		}
		// Sent only after the lists have changed, so the fragment's handler finds them already
		// updated when it processes the message.
		owner.fragment.mUpdateUIHandler.sendEmptyMessage(3);
		owner.fragment.dissProgressDialog();
		dialog.dismiss();
	}
}
