package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * Closes the station menu.
 */
class CloseDeleteListener implements View.OnClickListener {

	final LineCorrectFragment fragment;

	CloseDeleteListener(LineCorrectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.stationDialog.dismiss();
	}
}
