package com.ellaza.rainbowbus.fragments.alarm;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the tapped line to the owner, which opens its stations; the owner ignores items that are
 * not lines.
 */
class AlarmLineItemClickListener implements AdapterView.OnItemClickListener {
	final FmAlarmLinesSelectListFragment owner;

	AlarmLineItemClickListener(FmAlarmLinesSelectListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.onItemClick(owner.myLineAdapter.getLines().get(position));
	}
}
