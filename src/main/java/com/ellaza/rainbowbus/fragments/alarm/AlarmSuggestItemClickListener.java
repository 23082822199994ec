/*
 * Handles a tap on an alarm suggestion. It turns the tapped POI into a Station with a decoded
 * coordinate and starts AlarmService if no alarm is open yet. It then adds the alarm with a remark
 * made of the current city and the POI name, shows a toast and returns to the previous screen.
 * Nothing happens while the fragment has no adapter.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.util.AppUtils;

class AlarmSuggestItemClickListener implements AdapterView.OnItemClickListener {

	final FmAlarmSuggestListFragment fragment;

	AlarmSuggestItemClickListener(FmAlarmSuggestListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1,
			int index, long arg3) {
		if (fragment.myStationAdapter != null) {
			// The click index is used directly as a position in the adapter's item list.
			OUTPoiObject poi=(OUTPoiObject) fragment.myStationAdapter.getItems().get(index);
			String remark = AppUtils.getCityName(fragment.mMainActivity) + "  "
					+ poi.getName();
			Station station = new Station();
			
			station.setName(poi.getName());
			// Dividing by the double literal 100000.0 forces floating-point division, so a stored
			// 3990000 becomes 39.9.
			Coordinate coordinate = new Coordinate();
			// POI coordinates are stored as integers scaled by 100000
			coordinate.setLat(poi.getLat()/100000.0);
			coordinate.setLng(poi.getLon()/100000.0);
			
			station.setCoordinate(coordinate);
			
			// The check runs before addAlarm, so the service is started only when this is the
			// first open alarm.
			if (!AlarmManager.haveOpenAlarm(fragment.mMainActivity)) {
				Intent intent1 = new Intent(fragment.mMainActivity,
						AlarmService.class);
				fragment.mMainActivity.startService(intent1);
			}
			AlarmManager.addAlarm(fragment.mMainActivity, station, "", remark);
			fragment.baseToast(fragment.mMainActivity, fragment.mMainActivity
					.getString(R.string.use_paybus_alertmsg), Toast.LENGTH_LONG);
			// Goes back only after the alarm is added and the toast is queued.
			fragment.onClickListenerBack();
		}
	}

}
