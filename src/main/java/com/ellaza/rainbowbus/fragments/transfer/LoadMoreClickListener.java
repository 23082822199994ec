package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

/**
 * The footer under the line results of FmTransferFragment: the line is not among them, so the
 * dialog offering to report or create it opens.
 */
class LoadMoreClickListener implements View.OnClickListener {

	final FmTransferFragment fragment;

	LoadMoreClickListener(FmTransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialogSearchLineFailed.show();
	}
}
