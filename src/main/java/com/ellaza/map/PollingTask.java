/*
 * Runs until mapbar.isStop is set, each round posting handler message 1 and then message 2.
 */
package com.ellaza.map;

class PollingTask implements Runnable {

	final Mapbar mapbar;

	PollingTask(Mapbar mapbarActivity) {
		this.mapbar = mapbarActivity;
	}

	@Override
	public void run() {
		while (!mapbar.isStop) {
			try {
				mapbar.handler.sendEmptyMessage(1);
				mapbar.handler.sendEmptyMessage(2);
				// 1000 / 50 is 20 ms, so there are about fifty rounds a second. An interrupt is
				// only printed and does not end the loop.
				Thread.sleep(1000 / 50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
