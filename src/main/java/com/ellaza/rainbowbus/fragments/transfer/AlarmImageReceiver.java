package com.ellaza.rainbowbus.fragments.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The alarm list changed: the alarm button of FmTransferFragment shows whether one is on.
 */
class AlarmImageReceiver extends BroadcastReceiver {

	final FmTransferFragment fragment;

	AlarmImageReceiver(FmTransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.setAlarmImage();
	}
}
