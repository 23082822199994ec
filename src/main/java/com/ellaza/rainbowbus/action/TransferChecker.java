package com.ellaza.rainbowbus.action;

import android.content.Intent;
import android.view.View;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

/**
 * At start, opens the transfer plans between the start and end that another app handed in with
 * the BusTab action (extras tf_sp_* and tf_ep_*, coordinates in degrees times 100000).
 */
public class TransferChecker {

	private final MainActivity activity;

	public TransferChecker(MainActivity activity) {
		this.activity = activity;
	}

	/** True when the plans were opened, false when the transfer screen is to be shown. */
	public boolean check() {
		Intent intent = activity.getIntent();
		if (!"android.Intent.Action.MainActivity.BusTabActivity".equals(intent.getAction())) {
			return false;
		}
		OUTPoiObject start = point(intent, "tf_sp_");
		OUTPoiObject end = point(intent, "tf_ep_");
		if (start == null || end == null) {
			return false;
		}
		activity.mFragmentManager.addFragmentOfTransferPlanUp(start, end);
		activity.layout_splash.setVisibility(View.GONE);
		return true;
	}

	private static OUTPoiObject point(Intent intent, String prefix) {
		int lat = intent.getIntExtra(prefix + "lat", 0);
		int lon = intent.getIntExtra(prefix + "lng", 0);
		if (lat == 0 || lon == 0) {
			return null;
		}
		OUTPoiObject poi = new OUTPoiObject();
		poi.setLat(lat);
		poi.setLon(lon);
		poi.setName(intent.getStringExtra(prefix + "address"));
		poi.setAddress(poi.getName());
		poi.setCity(intent.getStringExtra(prefix + "cityName"));
		poi.setCityName(poi.getCity());
		return poi;
	}
}
