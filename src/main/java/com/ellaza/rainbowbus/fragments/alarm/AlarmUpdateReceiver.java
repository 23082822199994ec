package com.ellaza.rainbowbus.fragments.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the owner's alarms on each update broadcast, and keeps a reference to the fragment until
 * unregistered.
 */
class AlarmUpdateReceiver extends BroadcastReceiver {
	AlarmUpdateReceiver(FmAlarmManagerFragment owner) {
		this.owner = owner;
	}

	final FmAlarmManagerFragment owner;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.owner.refeshData();
	}
}
