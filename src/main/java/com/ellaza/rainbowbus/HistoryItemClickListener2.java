package com.ellaza.rainbowbus;

import com.tencent.tauth.Tencent;

/**
 * Creates the QQ share client and restores the saved QQ session into it.
 */
class HistoryItemClickListener2 implements Runnable {

	final MainActivity mainActivity;

	HistoryItemClickListener2(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		mainActivity.mTencent = Tencent.createInstance(MainActivity.QQZONE_APP_ID, mainActivity.getApplicationContext());
		mainActivity.initQQ();
	}
}
