package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

/**
 * Closes the line-not-found dialog of FmTransferFragment.
 */
class DialogCloseClickListener implements View.OnClickListener {

	final FmTransferFragment fragment;

	DialogCloseClickListener(FmTransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialogSearchLineFailed.dismiss();
	}
}
