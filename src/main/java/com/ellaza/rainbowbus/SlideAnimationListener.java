package com.ellaza.rainbowbus;

import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Receives the city and place that reverse geocoding found for a fix that came without a city, and
 * hands the fix on as getLocation does for fixes with a city.
 */
class SlideAnimationListener implements ReverseGeocoder.EventHandler {

	final MainActivity mainActivity;

	SlideAnimationListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReverseGeocoderEvent(ReverseGeocoder geocoder, final int event, int status, Object userData) {
		// Event 2: the result of start() is ready.
		if (event != 2) {
			return;
		}
		final ReverseGeocoderDetail detail = geocoder.getResult();
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Without a city the fix would be geocoded again, so only a found city is handed on; a
				// fix without an address (a GPS fix has its label) takes the place found as one.
				if (detail != null && detail.city != null && detail.city.length() > 0 && mainActivity.mLocation != null) {
					mainActivity.mLocation.getExtras().putString("city", detail.city);
					if (AppUtils.isEmpty(mainActivity.mLocation.getExtras().getString("address"))) {
						mainActivity.mLocation.getExtras().putString("address", detail.poiName);
					}
					mainActivity.getLocation(mainActivity.mLocation);
				}
			}
		});
	}
}
