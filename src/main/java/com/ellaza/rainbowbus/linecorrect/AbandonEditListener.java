package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * 确定放弃: closes the dialog and leaves the screen without keeping the changes.
 */
class AbandonEditListener implements View.OnClickListener {

	final LineCorrectFragment fragment;

	AbandonEditListener(LineCorrectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
		fragment.onClickListenerBack();
	}
}
