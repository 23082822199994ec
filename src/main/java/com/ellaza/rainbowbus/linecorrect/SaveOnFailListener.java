package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * After a failed submit: keeps the changes as the report's local copy.
 */
class SaveOnFailListener implements View.OnClickListener {
	final LineCorrectionFragment fragment;

	SaveOnFailListener(LineCorrectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.alertDialog.dismiss();
		new Thread(new NearbyLinesCallback(fragment, true)).start();
	}
}
