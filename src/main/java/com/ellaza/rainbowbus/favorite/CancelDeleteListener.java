/*
 * Cancel-button handler of the delete confirmation dialog: it only dismisses that dialog, so the
 * record, the database and the fragment's lists stay untouched.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class CancelDeleteListener implements View.OnClickListener {
	final OffLineRecordDeleteListener owner;
	private final CustomProgressDialog dialog;

	CancelDeleteListener(final OffLineRecordDeleteListener owner, final CustomProgressDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
