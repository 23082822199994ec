package com.ellaza.rainbowbus.service2;

import com.ellaza.rainbowbus.db.DBAlarmModel;

import java.util.Comparator;

/**
 * 对闹钟按开关状态进行排序（开启在关闭之前）
 */
public class AlarmComparator implements Comparator<DBAlarmModel> {

	public int compareAlarm(DBAlarmModel e1, DBAlarmModel e2) {
		// Open alarms sort first. When only e1 is open the result is -1, and when both
		// are in the same state it is 0.
		int result = 0;
		if (e1.isOpen() && !e2.isOpen()) {
			result = -1;
		} else if (e2.isOpen() && !e1.isOpen()) {
			result = 1;
		}
		return result;
	}

	@Override
	public int compare(DBAlarmModel e1, DBAlarmModel e2) {
		return compareAlarm(e1, e2);
	}

}
