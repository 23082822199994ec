/*
 * Small working replacement for the Baidu location SDK: a fix from Android's LocationManager. A GPS
 * fix is TypeGpsLocation, any other TypeNetWorkLocation; coordinates, speed (m/s) and accuracy
 * (radius, m) are the device's. No address is looked up, so city and address are empty.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {

	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;

	private final Location fix;

	BDLocation(Location fix) {
		this.fix = fix;
	}

	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	public float getSpeed() {
		return fix.getSpeed();
	}

	public float getRadius() {
		return fix.getAccuracy();
	}

	/** The fix time as "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fix.getTime()));
	}

	public String getCity() {
		return "";
	}

	public String getAddrStr() {
		return "";
	}
}
