/*
 * Negative-button handler for the delete dialog built by DeleteClickListener3; it only dismisses
 * the dialog, so nothing is deleted.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

	final DeleteClickListener3 parent;

	CancelDialogListener2(final DeleteClickListener3 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
