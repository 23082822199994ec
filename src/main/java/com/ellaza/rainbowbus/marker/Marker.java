package com.ellaza.rainbowbus.marker;

/**
 * A plan page that can open its guide.
 */
public interface Marker {

	public void toGuide(boolean gps, int position);
	
}
