package com.ellaza.rainbowbus.user;

import com.ellaza.rainbowbus.config.AppConfig;

/**
 * Counts down the seconds left until FmUserPublishFragment may publish again, posting code 5
 * with the rest each second until it reaches 0.
 */
class PublishDelayRunnable implements Runnable {
	final FmUserPublishFragment fragment;
	private final long startTime;

	PublishDelayRunnable(FmUserPublishFragment fragment, long startTime) {
		this.fragment = fragment;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		int rest = 30 - (int) ((startTime - AppConfig.lastPublishTime) / 1000);
		try {
			while (rest > 0) {
				fragment.mHandler.sendMessage(fragment.mHandler.obtainMessage(5, rest));
				Thread.sleep(1000);
				rest--;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		fragment.mHandler.sendMessage(fragment.mHandler.obtainMessage(5, 0));
	}
}
