/*
 * On any message, replays the overlay's stored network location as a location change, and does
 * nothing while that location is null.
 */
package com.ellaza.android.maps;

import android.os.Handler;
import android.os.Message;

/**
 * 重新获取经纬度后的处理类
 */
class MyLocationHandler extends Handler {
	final MyLocationOverlay overlay;

	MyLocationHandler(MyLocationOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void handleMessage(Message msg) {
		if (overlay.networkLocation != null) {
			overlay.onLocationChanged(overlay.networkLocation);
		}
	}
}
