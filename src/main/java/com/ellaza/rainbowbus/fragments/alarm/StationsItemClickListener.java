package com.ellaza.rainbowbus.fragments.alarm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.service.AlarmService;

/**
 * Sets an arrival alarm on the tapped station and goes back to the alarm manager.
 */
class StationsItemClickListener implements AdapterView.OnItemClickListener {
	final FmAlarmStationsListFragment fragment;

	StationsItemClickListener(FmAlarmStationsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps before the first result arrives are ignored.
		if (fragment.myStationAdapter == null) {
			return;
		}
		OUTStation outStation = (OUTStation) fragment.myStationAdapter.getStations().get(position);
		Station station = new Station();
		station.setName(outStation.getStationName());
		// The coordinate comes from the first passing line, so the station must have one.
		station.setCoordinate(((PassLine) outStation.getPassLines().get(0)).getLine_latlon());
		if (!AlarmManager.haveOpenAlarm(fragment.mMainActivity)) {
			fragment.mMainActivity.startService(new Intent(fragment.mMainActivity, AlarmService.class));
		}
		AlarmManager.addAlarm(fragment.mMainActivity, station, "", outStation.getStationName());
		fragment.baseToast(fragment.mMainActivity, fragment.mMainActivity.getString(R.string.alarm_set_success_string),
				Toast.LENGTH_LONG);
		fragment.onClickListenerBack();
	}
}
