/*
 * Runnable that opens the local map data store, hands it the current web image version, then
 * clears the loading flag.
 */
package com.ellaza.android.maps;

import android.text.TextUtils;

import com.ellaza.android.common.MLocalDatas;
import com.ellaza.android.maps.util.Configs;

class LocalDataLoader implements Runnable {
	final MapView mapView;

	LocalDataLoader(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void run() {
		// Width 300 selects the 300 folder and mode 1; any other width selects the 150 folder and
		// mode 0. A path that is already set is kept.
		if (Configs.imgWidth == 300) {
			if (TextUtils
					.isEmpty(mapView.mLocalDataPath)) {
				mapView.mLocalDataPath = "/sdcard/mapbar/rsf/300/";
			}
			mapView.mLocalDatas = MLocalDatas
					.getInstance(
							mapView.mLocalDataPath,
							1);
		} else {
			if (TextUtils
					.isEmpty(mapView.mLocalDataPath)) {
				mapView.mLocalDataPath = "/sdcard/mapbar/rsf/150/";
			}
			mapView.mLocalDatas = MLocalDatas
					.getInstance(
							mapView.mLocalDataPath,
							0);
		}
		if (mapView.mLocalDatas != null) {
			mapView.mLocalDatas
					.setWebDataVersion(mapView.mWebImageVersion);
			mapView.postInvalidate();
		}
		// The flag is cleared even when the store came back null.
		mapView.mLocalDataLoading = false;
	}
}
