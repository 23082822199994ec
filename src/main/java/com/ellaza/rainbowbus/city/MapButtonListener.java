/*
 * Opens the route map screen and gives it the loaded route JSON, the city name and the line name.
 * Until the route has loaded, it only shows a wait toast.
 */
package com.ellaza.rainbowbus.city;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.fragments.realtimebus.FmRealTimeBusMapFragment;

/**
 * 地图按钮监听
 */
class MapButtonListener implements View.OnClickListener {
	final RealTimeBusFragment fm;
	MapButtonListener(RealTimeBusFragment realTimeBusFragment) {
		fm = realTimeBusFragment;
	}
	@Override
	public void onClick(View v) {
		// loaded becomes true only in RouteCallback.onSuccess, after routeJson has been filled, so
		// the map never receives an unset route.
		if (fm.loaded) {
			FmRealTimeBusMapFragment m = new FmRealTimeBusMapFragment();
			Bundle bunlde = new Bundle();
			bunlde.putString("json", fm.routeJson);
			bunlde.putString("cityName", fm.cityName);
			bunlde.putString("lineName", fm.lineName);
			
			m.setArguments(bunlde);
			fm.getMyFragmentManager().replaceFragment(m, 0, true, false);
		}else{
			Toast.makeText(fm.mMainActivity, "正在加载中 请稍等", Toast.LENGTH_SHORT).show();
		}
	}
}
