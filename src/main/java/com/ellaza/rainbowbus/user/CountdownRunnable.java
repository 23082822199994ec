/*
 * Counts down the 30-second wait between publishes on its own thread, posting the seconds left as
 * message 5 once a second.
 */
package com.ellaza.rainbowbus.user;

import com.ellaza.rainbowbus.util.CacheConfig;

class CountdownRunnable implements Runnable {
	final PublishFragment fragment;
	private final long startTime;

	CountdownRunnable(PublishFragment fragment, long startTime) {
		this.fragment = fragment;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		// Seconds already passed at startTime since the last publish; e.g. 12 gives restSpan 18,
		// so the messages run 17, 16, down to 0.
		int spanTime = (int) ((startTime - CacheConfig.lastCleanTime) / 1000);
		int restSpan = 30 - spanTime;
		boolean isContinue = true;
		while (isContinue) {
			if (--restSpan <= 0) {
				isContinue = false;
			}
			fragment.handler.sendMessage(fragment.handler.obtainMessage(5,
					Integer.valueOf(restSpan)));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
