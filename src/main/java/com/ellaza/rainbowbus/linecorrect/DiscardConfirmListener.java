package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * 确定放弃: closes the dialog and leaves LineEditFragment without keeping the changes.
 */
class DiscardConfirmListener implements View.OnClickListener {
	final LineEditFragment fragment;

	DiscardConfirmListener(LineEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.alertDialog.dismiss();
		fragment.onClickListenerBack();
	}
}
