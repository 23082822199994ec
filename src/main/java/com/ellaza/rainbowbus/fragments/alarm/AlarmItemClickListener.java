/*
 * Opens the detail page for the tapped alarm. It reads the owner's alarms list, which is the same
 * sorted list the adapter displays, so positions agree.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.db.DBAlarmModel;

class AlarmItemClickListener implements AdapterView.OnItemClickListener {
	final AlarmListFragment owner;

	AlarmItemClickListener(AlarmListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DBAlarmModel alarm = (DBAlarmModel) this.owner.alarms.get(position);
		this.owner.activity.showAlarmDetail(alarm);
	}
}
