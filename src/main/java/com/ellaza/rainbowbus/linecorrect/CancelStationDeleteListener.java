package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * Closes LineCorrectionFragment's station menu.
 */
class CancelStationDeleteListener implements View.OnClickListener {
	final LineCorrectionFragment fragment;

	CancelStationDeleteListener(LineCorrectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.deleteStationDialog.dismiss();
	}
}
