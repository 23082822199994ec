package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * 确定放弃: closes the dialog and leaves the screen without keeping the changes.
 */
class PublishDialogOkListener implements View.OnClickListener {
	final LineCorrectionFragment fragment;

	PublishDialogOkListener(LineCorrectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.alertDialog.dismiss();
		fragment.onClickListenerBack();
	}
}
