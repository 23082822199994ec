package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * 删除站点: closes the station menu and slides the station's row out to the left.
 */
class ConfirmDeleteListener implements View.OnClickListener {

	final LineCorrectFragment fragment;

	private final View itemView;

	private final int position;

	ConfirmDeleteListener(LineCorrectFragment fragment, View itemView, int position) {
		this.fragment = fragment;
		this.itemView = itemView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		fragment.stationDialog.dismiss();
		fragment.slideStation(itemView, position, true);
	}
}
