package com.ellaza.rainbowbus.fragments.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the alarm manager's list when an alarm has rung (AlarmCheckTask sends the update
 * broadcast after closing it).
 */
class AlarmManagerUpdateReceiver extends BroadcastReceiver {
	final FmAlarmManagerFragment owner;

	AlarmManagerUpdateReceiver(FmAlarmManagerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.refeshData();
	}
}
