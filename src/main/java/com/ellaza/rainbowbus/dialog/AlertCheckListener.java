/*
 * Turns a station's alert checkbox into a stored alarm and back. Each toggle adds or deletes the
 * alarm through AlarmManager and mirrors it in the dialog's allAlertList. It then starts or stops
 * AlarmService depending on whether that list is empty, refreshes the list, and adjusts the
 * dialog's alert counter.
 */
package com.ellaza.rainbowbus.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.service.AlarmService;

import java.util.List;

class AlertCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PlanAlertAdapter adapter;
	private final String name;
	/**
	 * Already shifted by one from the list group position, so it indexes lines and stations
	 * directly.
	 */
	private final int groupIndex;
	private final int childIndex;
	AlertCheckListener(PlanAlertAdapter adapter, String name, int groupIndex, int childIndex) {
		this.adapter = adapter;
		this.name = name;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The city name and station name are joined with two spaces; PlanAlertAdapter rebuilds
		// this exact key to restore checkbox state, so both places must stay in step.
		String alertName = AppUtils.getCityName(adapter.dialog.context)
				+ "  " + name;
		String lineName = (String) adapter.lines.get(groupIndex);
		if (isChecked) {
			buttonView.setButtonDrawable(R.drawable.alert_selected);
			Station mCurrentStation = new Station();
			mCurrentStation.setName(name);
			mCurrentStation
					.setCoordinate((Coordinate) ((List) adapter.stations
							.get(groupIndex)).get(childIndex));
			// The alarm keeps the station's coordinate taken from the same group and child indexes
			// as the row.
			AlarmManager.addAlarm(this.adapter.dialog.context, mCurrentStation,
					lineName, alertName);
			adapter.dialog.allAlertList.add(lineName + " "
					+ alertName);
		} else {
			buttonView.setButtonDrawable(R.drawable.alert_normal);
			AlarmManager.deleteAlarm(this.adapter.dialog.context, alertName, lineName);
			adapter.dialog.allAlertList.remove(lineName + " "
					+ alertName);
		}
		// The service runs only while at least one alert is listed, so removing the last alert
		// also stops it.
		if (adapter.dialog.allAlertList.size() > 0) {
			this.adapter.dialog.context.startService(new Intent(adapter.dialog.context,
					AlarmService.class));
		} else {
			this.adapter.dialog.context.stopService(new Intent(adapter.dialog.context,
					AlarmService.class));
		}
		adapter.dialog.mAdapter.notifyDataSetChanged();

		try {
			if (adapter.dialog.txtAlertCount != null) {
				
				// The counter is read back from its own text; for example "2" becomes 1 on uncheck
				// and stays visible, while 1 becomes 0 and is hidden. Non-numeric text throws and
				// is only logged.
				int count = Integer.valueOf(adapter.dialog.txtAlertCount.getText().toString());
				if(isChecked){
					count++;
				}else{
					count--;
				}
				if(count > 0){
					adapter.dialog.txtAlertCount.setVisibility(View.VISIBLE);
				}else{
					adapter.dialog.txtAlertCount.setVisibility(View.INVISIBLE);
				}
				
				adapter.dialog.txtAlertCount.setText(String.valueOf(count));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
