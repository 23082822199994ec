package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * Closes LineEditFragment's station menu.
 */
class CloseStationMenuListener implements View.OnClickListener {
	final LineEditFragment fragment;

	CloseStationMenuListener(LineEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.deleteDialog.dismiss();
	}
}
