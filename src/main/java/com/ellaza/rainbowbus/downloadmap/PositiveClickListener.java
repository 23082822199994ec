package com.ellaza.rainbowbus.downloadmap;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
	private final DialogCallback callback;

	PositiveClickListener(DialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.onDialogButtonClick(dialog, which, -1);
	}
}
