package com.ellaza.rainbowbus;

import android.location.Location;

/**
 * Receives each location fix that MainActivity gets.
 */
public interface OnLocationChangedListener {
	void onLocationChange(Location location);
}
