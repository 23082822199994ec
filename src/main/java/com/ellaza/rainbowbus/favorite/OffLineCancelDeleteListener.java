/*
 * Click handler for the cancel button of the clear-offline-records dialog; it only dismisses the
 * dialog, leaving the stored records and the fragment's lists unchanged.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class OffLineCancelDeleteListener implements View.OnClickListener {

	final FmOffLineRecordsFragment fragment;
	private final CustomProgressDialog dialog;

	OffLineCancelDeleteListener(FmOffLineRecordsFragment offLineRecordsFragment,
			CustomProgressDialog dialog) {
		fragment = offLineRecordsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 执行取消删除操作
		dialog.dismiss();
	}
}
