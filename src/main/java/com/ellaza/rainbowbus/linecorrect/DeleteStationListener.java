package com.ellaza.rainbowbus.linecorrect;

import android.text.InputType;
import android.text.InputFilter;
import android.view.View;

/**
 * The station menu's rename button: opens the input dialog on the station's name (edit type 1).
 */
class DeleteStationListener implements View.OnClickListener {

	final LineCorrectFragment fragment;

	DeleteStationListener(LineCorrectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.stationDialog.dismiss();
		fragment.editType = 1;
		fragment.showInputDialog(null, InputType.TYPE_CLASS_TEXT, new InputFilter.LengthFilter(500), fragment.stationName);
	}
}
