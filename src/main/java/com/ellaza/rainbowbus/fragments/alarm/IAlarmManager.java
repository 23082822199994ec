/*
 * Callbacks to the alarm manager: one for a chosen station, one called when the station picker
 * view is destroyed.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import com.ellaza.rainbowbus.jsonobject.OUTStation;

public interface IAlarmManager {

	/**
	 * 处理用户点击后选择选择站点
	 * 
	 * @param station
	 *            站点
	 */
	void onSelectStation(OUTStation station);

	/**
	 * 闹钟管理界面关闭处理。
	 */
	void onAlarmManagerClosed();

}
