package com.ellaza.rainbowbus.fragments.alarm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.service.AlarmService;

/**
 * Sets an arrival alarm on the tapped station of the line and closes the list.
 */
class StationSelectItemClickListener implements AdapterView.OnItemClickListener {
	final FmAlarmStationSelectListFragment owner;

	StationSelectItemClickListener(FmAlarmStationSelectListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Station station = (Station) owner.mData.get(position);
		// Checked before addAlarm, so the service starts only when this becomes the first open
		// alarm.
		if (!AlarmManager.haveOpenAlarm(owner.mMainActivity)) {
			owner.mMainActivity.startService(new Intent(owner.mMainActivity, AlarmService.class));
		}
		AlarmManager.addAlarm(owner.mMainActivity, station, owner.lineName, owner.commandName);
		owner.baseToast(owner.mMainActivity, owner.mMainActivity.getString(R.string.alarm_set_success_string), Toast.LENGTH_LONG);
		if (owner.alarmChangeStation != null) {
			owner.alarmChangeStation.onChangedSuccess();
		}
		owner.onClickListenerBack();
	}
}
