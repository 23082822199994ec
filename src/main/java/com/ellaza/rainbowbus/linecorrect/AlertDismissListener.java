package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * Closes a one-button notice of LineCorrectionFragment.
 */
class AlertDismissListener implements View.OnClickListener {
	final LineCorrectionFragment fragment;

	AlertDismissListener(LineCorrectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.alertDialog.dismiss();
	}
}
