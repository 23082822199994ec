package com.ellaza.rainbowbus.linecorrect;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

/**
 * The station menu's rename button: opens the input dialog on the station's name (edit mode 1).
 */
class CityListAdapter implements View.OnClickListener {
	final LineCorrectionFragment fragment;

	CityListAdapter(LineCorrectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.deleteStationDialog.dismiss();
		fragment.editMode = 1;
		fragment.showEditInput(null, InputType.TYPE_CLASS_TEXT, new InputFilter.LengthFilter(500), fragment.stationName);
	}
}
