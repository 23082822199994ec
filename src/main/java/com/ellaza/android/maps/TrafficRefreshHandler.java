/*
 * Keeps a once-a-minute traffic refresh going while bTrafficShow is true, and each message clears
 * the tile renderer's traffic.
 */
package com.ellaza.android.maps;

import android.os.Handler;
import android.os.Message;

class TrafficRefreshHandler extends Handler {
	final MapView mapView;

	TrafficRefreshHandler(MapView mapView) {
		this.mapView = mapView;
	}

	public void handleMessage(Message msg) {
		// Removing before sending leaves at most one refresh pending, however many messages
		// arrive.
		mapView.mTrafficHanler.removeMessages(1);
		if (mapView.bTrafficShow) {
			mapView.mTrafficHanler.sendEmptyMessageDelayed(1, 1000 * 60);
		}
		try {
			if (mapView.mapTileRenderer != null) {
				mapView.mapTileRenderer.clearTraffic();
			}
		} catch (Exception e) {
		}
	}
}
