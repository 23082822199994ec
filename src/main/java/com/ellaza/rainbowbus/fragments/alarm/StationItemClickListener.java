/*
 * Adds an arrival alarm for the tapped station on the line chosen in StationListFragment, confirms
 * it with a toast, closes the list and asks the optional OnRefreshListener to refresh.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import com.ellaza.rainbowbus.R;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.service2.AlarmDb;

class StationItemClickListener implements AdapterView.OnItemClickListener {
	final StationListFragment owner;

	StationItemClickListener(StationListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Station station = (Station) this.owner.stations.get(position);
		// AlarmService is started only when no alarm is open yet, and this happens before the new
		// alarm is stored.
		if (!AlarmDb.hasOpenAlarm(this.owner.activity)) {
			this.owner.activity.startService(new Intent(this.owner.activity,
					AlarmService.class));
		}
		AlarmDb.addAlarm(this.owner.activity, station,
				this.owner.lineName, this.owner.lineCommonName);
		this.owner.showToast(this.owner.activity,
				this.owner.activity.getString(R.string.alarm_added), Toast.LENGTH_LONG);
		// popBackStack runs before the listener's refresh.
		this.owner.popBackStack();
		if (this.owner.listener != null)
			this.owner.listener.refresh();
	}
}
