/*
 * Parses the downloaded version text into mWebImageVersion and passes it to the local data store
 * when that store is loaded.
 */
package com.ellaza.android.maps;

import com.ellaza.android.maps.net.HttpConnectionListener;

class WebImageVersionListener implements HttpConnectionListener {
	final MapView mapView;

	WebImageVersionListener(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void downloadEnd(Object result) {
		if (result != null) {
			try {
				String version = (String) result;
				// Non-numeric text throws here; the error is only printed and the old version
				// stays.
				mapView.mWebImageVersion = Integer
						.parseInt(version.trim());
				if (mapView.mLocalDatas != null) {
					mapView.mLocalDatas
							.setWebDataVersion(mapView.mWebImageVersion);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
