package com.ellaza.rainbowbus.linecorrect;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

/**
 * The station menu's rename button of LineEditFragment: opens the input dialog on the station's
 * name (edit mode 1).
 */
class RenameStationListener implements View.OnClickListener {
	final LineEditFragment fragment;

	RenameStationListener(LineEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.deleteDialog.dismiss();
		fragment.editMode = 1;
		fragment.showEditInput(null, InputType.TYPE_CLASS_TEXT, new InputFilter.LengthFilter(500),
				fragment.currentStationName, "请输入站点名称", "修改站点");
	}
}
