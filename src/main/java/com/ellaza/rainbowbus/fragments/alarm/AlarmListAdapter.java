package com.ellaza.rainbowbus.fragments.alarm;

import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

/**
 * Alarm rows: the station, the distance left, a toggle that opens or closes the alarm, and the
 * trigger distance, which opens the manager's distance dialog for that row.
 */
class AlarmListAdapter extends BaseAdapter implements View.OnClickListener {
	final FmAlarmManagerFragment owner;
	private List alarms;

	AlarmListAdapter(FmAlarmManagerFragment owner, List alarms) {
		this.owner = owner;
		this.alarms = alarms;
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.mMainActivity).inflate(R.layout.alarm_list_item, parent, false);
		}
		DBAlarmModel alarm = (DBAlarmModel) alarms.get(position);
		((TextView) convertView.findViewById(R.id.txtEndStationName)).setText("开往:" + alarm.getEndStationName());
		String commonName = alarm.getCommonName();
		Location location = owner.mMainActivity.getCurrentLocation();
		if (location != null) {
			commonName = commonName + " 还有" + AppUtils.formatDistance((int) AppUtils.getDistance(location.getLongitude(),
					location.getLatitude(), alarm.getLng(), alarm.getLat()));
		}
		((TextView) convertView.findViewById(R.id.txtCommandName)).setText(commonName);
		TextView distance = (TextView) convertView.findViewById(R.id.txtAlarmDistance);
		distance.setText("提醒距离:" + AppUtils.formatDistance(alarm.getDistance()));
		distance.setTag(Integer.valueOf(position));
		distance.setOnClickListener(this);
		ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggleButtonOpenStatus);
		toggle.setTag(Integer.valueOf(position));
		toggle.setOnClickListener(this);
		toggle.setChecked(alarm.isOpen());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		DBAlarmModel alarm = (DBAlarmModel) alarms.get(position);
		if (v.getId() == R.id.txtAlarmDistance) {
			owner.distancePosition = position;
			owner.setItemAlarmDistanceBtn(alarm.getDistance());
			owner.distanceDialog.show();
			return;
		}
		alarm.setOpen(!alarm.isOpen());
		// Opening an alarm starts the service; closing one leaves it running until it finds no
		// open alarm.
		if (alarm.isOpen()) {
			owner.mMainActivity.startService(new Intent(owner.mMainActivity, AlarmService.class));
		}
		AlarmManager.updateDbAlarm(owner.mMainActivity, alarm);
		notifyDataSetChanged();
	}
}
