/*
 * Dispatches the main screen's handler messages during startup and map use. Message 0 starts the
 * city load on a new thread and reports startup finished, 1 sets up the 3D map, 2 forwards the
 * current location, 3 swaps the launch layout for the splash, 6 finishes, and 7 queries the launch
 * config at most once.
 */
package com.ellaza.rainbowbus;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ellaza.rainbowbus.fragments.transfer.FmLocationMapFragment;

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
				mainActivity.init3DMap();
				if (mainActivity.getMapRenderer() != null) {
					// An is3DMap value of 0, which is also the default when unset, turns buildings
					// on; any other value turns them off.
					if (mainActivity.preferences.getInt("is3DMap", 0) == 0) {
						mainActivity.getMapRenderer().enableBuilding(true);
					} else {
						mainActivity.getMapRenderer().enableBuilding(false);
					}
				}
				mainActivity.layout_splash.setVisibility(View.GONE);
				// Clearing the background drops the splash drawable's reference once the layout is
				// hidden.
				mainActivity.layout_splash.setBackgroundDrawable(null);
				break;
			case 2:
				// The location page, while it shows, gets the current location.
				Fragment locationFragment = mainActivity.getSupportFragmentManager()
						.findFragmentByTag(FmLocationMapFragment.class.getName());
				if (locationFragment != null && locationFragment.isVisible()) {
					((FmLocationMapFragment) locationFragment).onLocationChange(mainActivity.getCurrentLocation());
				}
				break;
			case 3:
				mainActivity.lunchLayout.setVisibility(View.GONE);
				mainActivity.linearLayoutSplash.setVisibility(View.VISIBLE);
				break;
			case 6:
				mainActivity.finish();
				break;
			case 7:
				if (mainActivity.initLuntchConfig) {
					// The flag is cleared before the query, so repeated message 7 posts start only
					// one query.
					mainActivity.initLuntchConfig = false;
					mainActivity.queryNetLuntchConfig();
				}
				break;
		}
		return false;
	}

}
