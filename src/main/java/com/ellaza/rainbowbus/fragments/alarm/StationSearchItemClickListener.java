/*
 * Turns a tapped search result into an alarm. The OUTStation is copied into a new Station with its
 * name and the coordinate of its first passing line. The alarm is stored with an empty line name
 * and the station name as its display name, and then the page is closed.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import com.ellaza.rainbowbus.R;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.service2.AlarmDb;

class StationSearchItemClickListener implements AdapterView.OnItemClickListener {
	final StationSearchFragment owner;

	StationSearchItemClickListener(StationSearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.owner.adapter != null) {
			OUTStation station = (OUTStation) this.owner.adapter.getStations()
					.get(position);
			String line = station.getStationName();
			Station stationC = new Station();
			stationC.setName(station.getStationName());
			// Needs at least one passing line; an empty list throws IndexOutOfBoundsException
			// here.
			stationC.setCoordinate(((PassLine) station.getPassLines().get(0))
					.getLine_latlon());
			// AlarmService is started only when no alarm is open yet.
			if (!AlarmDb.hasOpenAlarm(this.owner.activity)) {
				this.owner.activity.startService(new Intent(
						this.owner.activity, AlarmService.class));
			}
			AlarmDb.addAlarm(this.owner.activity, stationC, "", line);
			this.owner.showToast(this.owner.activity,
					this.owner.activity.getString(R.string.alarm_added), Toast.LENGTH_LONG);
			this.owner.popBackStack();
		}
	}
}
