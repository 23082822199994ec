package com.ellaza.rainbowbus.linecorrect;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a station asks for the name of a station to add after it (edit type 2).
 */
class StationItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final LineCorrectFragment fragment;

	StationItemLongClickListener(LineCorrectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.editParams.put("position", position);
		fragment.pendingPosition = 1;
		fragment.editType = 2;
		fragment.showInputDialog(null, InputType.TYPE_CLASS_TEXT, new InputFilter.LengthFilter(500), "");
		return true;
	}
}
