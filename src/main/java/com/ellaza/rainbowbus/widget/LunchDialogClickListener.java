/*
 * Handles the LunchImageView dialog buttons: save calls savePicture and then closes the dialog,
 * while cancel only closes it.
 */
package com.ellaza.rainbowbus.widget;

import android.view.View;

import com.ellaza.rainbowbus.R;

class LunchDialogClickListener implements View.OnClickListener {
	final LunchImageView view;

	LunchDialogClickListener(LunchImageView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLauntchSave:
			view.savePicture();
			// The dismiss happens after savePicture returns, so the dialog stays open while saving
			// runs.
			view.alertDialog.dismiss();
			break;
		case R.id.btnLauntchCancel:
			view.alertDialog.dismiss();
			break;
		}
	}
}
