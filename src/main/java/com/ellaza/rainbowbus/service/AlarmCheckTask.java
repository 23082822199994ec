/*
 * Checks the last location stored in AlarmService against every opened alarm stop, and fires the
 * first stop that lies within its set radius plus a 300 margin. A stop that fires is switched off
 * and saved before AlarmActivity opens. A broadcast then asks the alarm list to refresh. Until the
 * service has stored a location in mLastLocation, the task does nothing.
 */
package com.ellaza.rainbowbus.service;

import android.content.Intent;

import com.ellaza.rainbowbus.AlarmActivity;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.util.CommonUtils;

import java.util.List;

/**
 * 报站检查，主要监听实时定位的坐标与提前报站设置的目标站点坐标之间的距离
 *
 */
public class AlarmCheckTask implements Runnable {
	/**
	 * Supplies the current location, the context for alarm database access, and the context used
	 * to start the activity and send the broadcast.
	 */
	final AlarmService service;
	
	public AlarmCheckTask(AlarmService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// With no location fix yet there is nothing to measure, so no alarm is touched.
		if (service.mLastLocation != null) {
			double latitude = service.mLastLocation.getLatitude();// 获取纬度
			double longitude = service.mLastLocation.getLongitude();// 获取经度
			List<DBAlarmModel> list = AlarmManager.getOpenedAlarmList(service);
			if (list.size() == 0) {
				return;
			}
			// 只处理第一个进入提醒范围的站点
			for (DBAlarmModel model : list) {
				// Both points are passed longitude first, then latitude, matching the order
				// CommonUtils.getDistance takes.
				double distance = CommonUtils.getDistance(longitude,latitude,model.getLng(), model.getLat());
				// Example: an alarm whose distance is 500 fires once the measured distance drops
				// below 800, in the units getDistance returns.
				if (distance < model.getDistance() + 300) {
					// Closing and saving the alarm first drops it from the next getOpenedAlarmList
					// result, so a later run cannot fire it again.
					model.setOpen(false);
					AlarmManager.updateDbAlarm(service, model);
					Intent intent = new Intent(service.getApplicationContext(), AlarmActivity.class);
					intent.putExtra("endStationName", model.getEndStationName());
					intent.putExtra("commandName", model.getCommonName());
					// A Service context has no activity task of its own, so starting an activity
					// from it needs FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(intent);
					// This action tells the alarm list screen to reload, so it shows the alarm as
					// closed.
					service.sendBroadcast(new Intent("com.ellaza.rainbowbus.fragments.alarm.updatelist"));
					// Stopping here means at most one alarm fires per run, even if several stops
					// are in range.
					break;
				}
			}
		}
	}
}
