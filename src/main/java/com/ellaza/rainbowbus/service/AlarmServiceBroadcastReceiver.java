/*
 * Starts AlarmService whenever a broadcast with the custom action INTENT_ACTION_ALARMSERVICE
 * arrives. Screen-on and screen-off broadcasts are told apart but do nothing.
 */
package com.ellaza.rainbowbus.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmServiceBroadcastReceiver extends BroadcastReceiver {

	public static final String INTENT_ACTION_ALARMSERVICE = "INTENT_ACTION_ALARMSERVICE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("AlarmServiceBroadcastReceiver", "收到一个闹钟定时器发来的广播333333" + "  action=" + action);
		// The constant is compared first, so a null action skips every branch instead of throwing.
		if (INTENT_ACTION_ALARMSERVICE.equals(action)) {
			Intent i = new Intent(context, AlarmService.class);
			context.startService(i);

		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// 屏幕变黑暗了
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			// 屏幕变光亮了
		}
	}

}
