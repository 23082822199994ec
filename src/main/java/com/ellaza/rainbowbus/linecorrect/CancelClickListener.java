package com.ellaza.rainbowbus.linecorrect;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a station of LineEditFragment opens its menu (delete, rename, relocate), remembering
 * which station it is.
 */
class CancelClickListener implements AdapterView.OnItemClickListener {
	final LineEditFragment fragment;

	CancelClickListener(LineEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.editParams.put("position", position);
		fragment.editParams.put("jsonStation", fragment.stations.get(position));
		fragment.showStationMenu(position);
	}
}
