package com.ellaza.rainbowbus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * MainActivity's messages: 0 takes the start cover away once onCreate is done; 7 asks once per
 * start for the launch wheel's configuration; 3 puts the wheel away after it was slid to its empty
 * page, ready to show its picture again; 6 closes the app (exitMain sends it two minutes ahead).
 */
class MainHandler extends Handler {

	final MainActivity mainActivity;

	MainHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			mainActivity.layout_splash.setVisibility(View.GONE);
			break;
		case 3:
			mainActivity.lunchLayout.setVisibility(View.GONE);
			mainActivity.linearLayoutSplash.setVisibility(View.VISIBLE);
			break;
		case 6:
			mainActivity.finish();
			break;
		case 7:
			if (mainActivity.initLuntchConfig) {
				mainActivity.initLuntchConfig = false;
				mainActivity.queryNetLuntchConfig();
			}
			break;
		}
	}
}
