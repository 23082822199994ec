package com.ellaza.android.location;

/**
 * setPriority accepts only these four values; the constructor ignores its argument.
 */
public class LocationClientOption$LocationMode {
	
	public LocationClientOption$LocationMode(LocationClientOption option) {}
	
	public final static int NETWORK_ONLY = 16;
	public final static int GPS_ONLY = 1;
	
	public final static int GPS_FIRST = 17;

	public static final int GPS_FIRST_DELAY = 273;
}
