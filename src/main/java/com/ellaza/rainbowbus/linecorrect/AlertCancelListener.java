package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * The confirm dialog's second button: closes it and changes nothing.
 */
class AlertCancelListener implements View.OnClickListener {
	final LineCorrectionFragment fragment;

	AlertCancelListener(LineCorrectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.alertDialog.dismiss();
	}
}
