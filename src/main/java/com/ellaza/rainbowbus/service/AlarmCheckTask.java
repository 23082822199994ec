package com.ellaza.rainbowbus.service;

import android.content.Intent;

import com.ellaza.rainbowbus.AlarmActivity;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.service2.AlarmDb;
import com.ellaza.rainbowbus.util.CommonUtils;

import java.util.List;

/**
 * 报站检查，主要监听实时定位的坐标与提前报站设置的目标站点坐标之间的距离
 *
 */
class AlarmCheckTask implements Runnable {
	final AlarmService service;
	
	AlarmCheckTask(AlarmService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Until a first fix arrives nothing is checked.
		if (service.lastLocation != null) {
			double latitude = service.lastLocation.getLatitude();// 获取纬度
			double longitude = service.lastLocation.getLongitude();// 获取经度
			List<DBAlarmModel> list = AlarmDb.getOpenAlarms(service);
			if (list.size() == 0) {
				return;
			}
			// 只处理第一个进入提醒范围的站点
			for (DBAlarmModel model : list) {
				// Only the first open alarm in range fires on each pass; the rest wait for later
				// checks.
				double distance = CommonUtils.getDistance(longitude,latitude,model.getLng(), model.getLat());
				// Fires within the alarm's own distance plus 300, in getDistance's unit; for
				// example, a distance of 500 fires below 800.
				if (distance < model.getDistance() + 300) {
					// The alarm is closed and saved before the activity starts, so later checks do
					// not fire it again.
					model.setOpen(false);
					AlarmDb.updateAlarm(service, model);
					Intent intent = new Intent(service.getApplicationContext(), AlarmActivity.class);
					intent.putExtra("endStationName", model.getEndStationName());
					intent.putExtra("commandName", model.getCommonName());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(intent);
					service.sendBroadcast(new Intent("com.ellaza.rainbowbus.fragments.alarm.updatelist"));
					break;
				}
			}
		}
	}
}
