/*
 * Forwards the update-list broadcast to the page that registered it. Each constructor sets exactly
 * one owner and leaves the other null. onReceive calls refeshData on a FmAlarmManagerFragment
 * owner, and otherwise calls loadAlarms on the AlarmListFragment.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmUpdateReceiver extends BroadcastReceiver {
	AlarmUpdateReceiver(FmAlarmManagerFragment owner) {
		this.owner = owner;
		this.olderOwner = null;
	}

	/** The older alarm list reloads its alarms on the same broadcast. */
	AlarmUpdateReceiver(AlarmListFragment owner) {
		this.owner = null;
		this.olderOwner = owner;
	}

	final FmAlarmManagerFragment owner;
	final AlarmListFragment olderOwner;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.owner != null) {
			this.owner.refeshData();
		} else {
			this.olderOwner.loadAlarms();
		}
	}
}
