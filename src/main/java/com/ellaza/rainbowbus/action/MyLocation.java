package com.ellaza.rainbowbus.action;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.location.Location;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.MyLocationOverlay2;
import com.ellaza.map.MapPoint;
import com.ellaza.rainbowbus.overlay.MyLocOverlay;

public class MyLocation extends MyLocationOverlay2 {
	private static MyLocation _MyLocOverlay;
	private Context mContext;
	private MyLocOverlay myLocOverlay;
	private Location mLocation;

	private MyLocation(Context c, MapView mapView) {
		super(c, mapView);
		this.mContext = c;
	}

	/**
	 * The first call's Context and MapView are kept for the process. Arguments passed on later
	 * calls are ignored.
	 */
	public static MyLocation getInstance(Context c, MapView mapView) {
		if (_MyLocOverlay == null)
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
		// E6 values are microdegrees, so 39900000 / 1e6 = 39.9 and at most six decimal places
		// survive.
		gps[0] = (double) geoPoint.getLatitudeE6() / 1e6;
		gps[1] = (double) geoPoint.getLongitudeE6() / 1e6;

		return gps;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {

		super.draw(canvas, mapView, shadow);

	}

	public Location getMapLocation() {
		return mLocation;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null && isMyLocationEnabled()) {
			// Only gps-provider fixes are converted, in place on the caller's Location. Other
			// fixes pass through unchanged.
			if ("gps".equalsIgnoreCase(location.getProvider())) {
				double[] gps = parseGps(location.getLatitude(), location.getLongitude());
				location.setLatitude(gps[0]);
				location.setLongitude(gps[1]);
			}

			// getMapLocation stays null until the first accepted fix.
			mLocation = location;
			super.onLocationChanged(location);
		}
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		return super.onTap(point, mapView);
	}
}
