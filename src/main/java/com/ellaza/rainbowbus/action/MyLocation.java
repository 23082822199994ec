/*
 * A single shared location overlay built on MyLocationCompass. It is recreated whenever
 * getInstance is given a Context or map view that differs by identity from the ones it holds.
 * Fixes from the "gps" provider have their coordinates passed through MapPoint and GeoPoint before
 * being stored and handed to the superclass. Fixes from other providers pass through unchanged.
 * getMapLocation returns the last stored fix, which is null before the first one.
 */
package com.ellaza.rainbowbus.action;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.map.MapPoint;
import com.ellaza.rainbowbus.newmap.DemoMapView;
import com.ellaza.rainbowbus.newmap.MyLocationCompass;

/**
 * The user's position and compass on the 3D map, shared by all map screens.
 */
public class MyLocation extends MyLocationCompass {
	/**
	 * Held statically, so the last Context and map view stay referenced between calls.
	 */
	private static MyLocation _MyLocOverlay;
	private Context mContext;
	private Location mLocation;
	private DemoMapView mMapView;

	private MyLocation(Context c, DemoMapView mapView) {
		super(c, mapView);
		this.mContext = c;
		this.mMapView = mapView;
	}

	/**
	 * The latest call's Context and MapView are kept. A new overlay is made when either differs
	 * from the one held.
	 */
	public static MyLocation getInstance(Context c, DemoMapView mapView) {
		if (_MyLocOverlay == null || _MyLocOverlay.mContext != c
				|| _MyLocOverlay.mMapView != mapView)
			_MyLocOverlay = new MyLocation(c, mapView);
		return _MyLocOverlay;
	}

	private double[] parseGps(double latitude, double longitude) {
		Intent intent = new Intent();
		PendingIntent pIntent = PendingIntent.getBroadcast(mContext, 0, intent,
				0);
		MapPoint mapPoint = new MapPoint(latitude, longitude, pIntent);
		GeoPoint geoPoint = new GeoPoint(mapPoint);
		double[] gps = new double[2];
		// Microdegrees are converted to degrees; for example, 39904200 / 1e6 gives 39.9042,
		// keeping at most six decimal places.
		gps[0] = (double) geoPoint.getLatitudeE6() / 1e6;
		gps[1] = (double) geoPoint.getLongitudeE6() / 1e6;

		return gps;
	}

	public Location getMapLocation() {
		return mLocation;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null && isMyLocationEnabled()) {
			// Other providers, such as "network", keep their coordinates as received.
			if ("gps".equalsIgnoreCase(location.getProvider())) {
				double[] gps = parseGps(location.getLatitude(), location.getLongitude());
				// Mutates the given Location object in place, so the caller's object carries the
				// converted values too.
				location.setLatitude(gps[0]);
				location.setLongitude(gps[1]);
			}

			mLocation = location;
			super.onLocationChanged(location);
		}
	}
}
