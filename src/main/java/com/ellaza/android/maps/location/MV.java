package com.ellaza.android.maps.location;

/**
 * The last fix that MyLocationOverlay took: degrees times 100000, accuracy in metres, the
 * coordinate system ("wd" for a GPS or network fix, "cn" otherwise) and the elapsed-realtime
 * clock at the fix.
 */
public class MV {

	public static int mLocationLongitue;
	public static int mLocationLatitude;
	public static int mLocationAccuracy;
	public static String mLocationCoord;
	public static long mLocationTime;
	/** RadioDataProvider's fetch times in ms (shortest, longest, sum) and the number of fetches. */
	public static int mMinCostTime, mMaxCostTime, mTotalCostTime, mTotalFetchImage;
}
