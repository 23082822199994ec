/*
 * Closes the dialog's progress dialog when the attached view is clicked.
 */
package com.ellaza.rainbowbus.dialog;

import android.view.View;

class PlanAlertCancelListener implements View.OnClickListener {
	final PlanAlertDialog dialog;

	PlanAlertCancelListener(PlanAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.customProgressDialog.cancel();
	}
}
