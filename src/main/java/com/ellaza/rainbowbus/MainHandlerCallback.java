package com.ellaza.rainbowbus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainHandlerCallback implements Handler.Callback {

	final MainActivity mainActivity;

	MainHandlerCallback(MainActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// 提前加载城市
				Thread cityTh = new Thread(new CacheLoadTask(this));
				cityTh.start();
				mainActivity.onStartupFinished();
				break;
			case 1:
				// 显示地图控件
				mainActivity.mapHelper.setMapView(mainActivity.mapView);
				if (mainActivity.mapView != null) {
					// A stored is3DMap of 0, which is also the default when unset, turns buildings
					// on. Any other value turns them off.
					if (mainActivity.preferences.getInt("is3DMap", 0) == 0) {
						mainActivity.mapView.enableBuilding(true);
					} else {
						mainActivity.mapView.enableBuilding(false);
					}
				}
				// The cover is hidden and its drawable dropped once the map view is attached.
				mainActivity.mapCoverView.setVisibility(View.GONE);
				mainActivity.mapCoverView.setBackgroundDrawable(null);
				break;
			case 2:
				if (mainActivity.locationFragment != null && mainActivity.locationFragment.isVisible()) {
					mainActivity.updateLocation(mainActivity.locationFragment.getLocationX(),
							mainActivity.locationFragment.getLocationY());
				}
				break;
		}
		return false;
	}

}
