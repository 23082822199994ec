package com.ellaza.mapdal;

import android.text.format.Time;

/**
 * 时间封装类，包含年月日，时分秒
 */
public class DateTime {
	
	// CHECKSTYLE:OFF
	public short hours;
	public short minutes;
	public short seconds;
	public short year;
	public short month;
	public short day;

	// CHECKSTYLE:ON
	/**
	 * 缺省构造函数
	 */
	public DateTime() {
		// Taken in GMT, not the device's zone. Time.month is 0-based, so January is stored as 1.
		Time curTime = new Time("GMT");

		curTime.setToNow();

		hours = (short) curTime.hour;
		minutes = (short) curTime.minute;
		seconds = (short) curTime.second;
		year = (short) curTime.year;
		month = (short) (curTime.month + 1);
		day = (short) curTime.monthDay;
	}

	/**
	 * 构造函数
	 * 
	 * @param hours
	 *            小时
	 * @param minutes
	 *            分钟
	 * @param seconds
	 *            秒
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 */
	public DateTime(short hours, short minutes, short seconds, short year,
			short month, short day) {
		set(hours, minutes, seconds, year, month, day);
	}

	/**
	 * 设置时间的方法
	 * 
	 * @param hours
	 *            小时
	 * @param minutes
	 *            分钟
	 * @param seconds
	 *            秒
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 */
	public void set(short hours, short minutes, short seconds, short year,
			short month, short day) {
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public String toString() {
		// No zero padding: 9:03:07 prints as 9:3:7.
		return year + "/" + month + "/" + day + " " + hours + ":" + minutes
				+ ":" + seconds;
	}
}
