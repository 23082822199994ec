/*
 * Click handler for the cancel button of the favorite-delete confirmation dialog: a click only
 * dismisses the dialog, so no record, list or stored preference is changed.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class FavoriteCancelDeleteListener implements View.OnClickListener {
	final DeleteRecordClickListener item;
	private final CustomProgressDialog dialog;

	FavoriteCancelDeleteListener(DeleteRecordClickListener item,
			CustomProgressDialog dialog) {
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 执行取消删除操作
		dialog.dismiss();
	}
}
