/*
 * Shows each stored alarm as a row with its destination, its name, an optional distance from the
 * current location and an on/off toggle. The adapter works on the same list object that
 * AlarmListFragment keeps in alarms, so row positions match the fragment's item clicks. Toggling
 * writes the new state to AlarmDb and starts AlarmService when an alarm is switched on.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import com.ellaza.rainbowbus.R;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.service2.AlarmDb;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CommonUtils;

import java.util.List;

class AlarmAdapter extends CBaseAdapter implements View.OnClickListener {
	final AlarmListFragment owner;
	private List<DBAlarmModel> alarms;

	public AlarmAdapter(AlarmListFragment owner, List<DBAlarmModel> alarms) {
		this.owner = owner;
		this.alarms = alarms;
	}

	@Override
	public int getCount() {
		return this.alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return this.alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(this.owner.activity).inflate(
					R.layout.fragment_service_agreement, null);
		DBAlarmModel alarm = this.alarms.get(position);
		TextView endStationTextView = (TextView) convertView
				.findViewById(R.id.txtEndStationName);
		TextView commonNameTextView = (TextView) convertView
				.findViewById(R.id.txtCommandName);
		ToggleButton radioButton = (ToggleButton) convertView
				.findViewById(R.id.toggleButtonOpenStatus);
		// The row position is stored on the toggle so onClick can find its alarm. Tag and listener
		// are set again on every bind because recycled rows still carry the old ones.
		radioButton.setTag(Integer.valueOf(position));
		radioButton.setOnClickListener(this);
		endStationTextView.setText("开往:" + alarm.getEndStationName());
		String commonName = alarm.getCommonName();
		// Distance is added only when a location is known; AlarmListFragment.onLocationChanged
		// calls notifyDataSetChanged, which recomputes it here.
		if (this.owner.activity.getCurrentLocation() != null) {
			int distance = (int) CommonUtils.getDistance(
					this.owner.activity.getCurrentLocation().getLongitude(),
					this.owner.activity.getCurrentLocation().getLatitude(), alarm.getLng(),
					alarm.getLat());
			String distanceStr = AppUtils.formatDistance(distance);
			commonName = commonName + " 还有" + distanceStr;
		}
		commonNameTextView.setText(commonName);
		if (this.alarms.get(position).isOpen())
			radioButton.setChecked(true);
		else
			radioButton.setChecked(false);
		super.getView(position, convertView, parent);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		DBAlarmModel alarm = this.alarms.get(position);
		// Switching on starts AlarmService; switching off only saves the flag.
		if (!this.alarms.get(position).isOpen()) {
			this.alarms.get(position).setOpen(true);
			alarm.setOpen(true);
			this.owner.activity.startService(new Intent(this.owner.activity,
					AlarmService.class));
		} else {
			this.alarms.get(position).setOpen(false);
			alarm.setOpen(false);
		}
		// Redraws the toggle state before the change is saved with AlarmDb.updateAlarm.
		notifyDataSetChanged();
		AlarmDb.updateAlarm(this.owner.activity, alarm);
	}
}
