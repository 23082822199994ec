package com.ellaza.rainbowbus;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Reads the network type at start (0 none, 1 Wi-Fi, 2 mobile) into AppConfig.netScanState.
 */
class CollectItemClickListener2 implements Runnable {

	final MainActivity mainActivity;

	CollectItemClickListener2(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		AppConfig.netScanState = AppUtils.getNetworkType(mainActivity);
	}
}
