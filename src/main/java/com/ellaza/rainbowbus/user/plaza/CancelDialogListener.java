package com.ellaza.rainbowbus.user.plaza;

import android.content.DialogInterface;

/**
 * Closes the line dialog of a line's plaza.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
	final PlazaFragment fragment;

	CancelDialogListener(PlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
