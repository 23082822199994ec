/*
 * Reports user activity to the power manager at the current uptime, which restarts the screen
 * timeout.
 */
package com.ellaza.android.maps;

import android.os.SystemClock;

class PowerWakeRunnable implements Runnable {
	final MyLocationOverlay overlay;

	PowerWakeRunnable(MyLocationOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		// 通知系统有用户活动，不改变屏幕亮度
		overlay.mPowerManager.userActivity(SystemClock.uptimeMillis(), true);
	}
}
