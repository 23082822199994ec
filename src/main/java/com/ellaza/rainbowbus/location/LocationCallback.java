/*
 * Receives each location update from BaiduLocator's receiver as an android Location.
 */
package com.ellaza.rainbowbus.location;

import android.location.Location;

public interface LocationCallback {

	public void getLocation(Location location);
	
}
