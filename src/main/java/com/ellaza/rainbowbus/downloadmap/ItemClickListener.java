package com.ellaza.rainbowbus.downloadmap;

import android.content.DialogInterface;

class ItemClickListener implements DialogInterface.OnClickListener {
	private final DialogCallback callback;

	ItemClickListener(DialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.onDialogButtonClick(dialog, 0, which);
	}
}
