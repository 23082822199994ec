package com.ellaza.rainbowbus;

import android.location.Location;

public interface RainbowApplication$OnGetLocationListenner {

	/**
	 * loc is the application's shared instance, which each later fix overwrites.
	 */
	public void getLocation(Location loc);

}
