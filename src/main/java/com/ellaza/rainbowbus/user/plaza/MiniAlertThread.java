package com.ellaza.rainbowbus.user.plaza;

import com.ellaza.rainbowbus.config.AppConfig;

/**
 * Counts down the seconds left until the next publish is allowed, posting code 5 with the rest
 * each second until it reaches 0.
 */
class MiniAlertThread implements Runnable {
	final PublishPlazaFragment fragment;
	private final long startTime;

	MiniAlertThread(PublishPlazaFragment fragment, long startTime) {
		this.fragment = fragment;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		int rest = 30 - (int) ((startTime - AppConfig.lastPublishTime) / 1000);
		try {
			while (rest > 0) {
				fragment.handler.sendMessage(fragment.handler.obtainMessage(5, rest));
				Thread.sleep(1000);
				rest--;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		fragment.handler.sendMessage(fragment.handler.obtainMessage(5, 0));
	}
}
