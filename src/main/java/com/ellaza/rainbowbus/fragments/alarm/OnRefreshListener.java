/*
 * StationItemClickListener calls refresh after it adds an alarm.
 */
package com.ellaza.rainbowbus.fragments.alarm;

public abstract interface OnRefreshListener {
	public abstract void refresh();
}
