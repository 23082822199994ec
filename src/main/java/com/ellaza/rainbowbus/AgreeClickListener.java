package com.ellaza.rainbowbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Network changes: keeps AppConfig.netScanState current and tells the screen that listens.
 */
class AgreeClickListener extends BroadcastReceiver {

	final MainActivity mainActivity;

	AgreeClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int type = AppUtils.getNetworkType(context);
		AppConfig.netScanState = type;
		if (mainActivity.onConnChengeListener != null) {
			mainActivity.onConnChengeListener.onConnChenge(type);
		}
	}
}
