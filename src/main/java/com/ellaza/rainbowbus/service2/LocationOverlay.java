/*
 * Location overlay shared through getInstance, which keeps one instance per MapView and replaces
 * it when a different MapView is passed. When my-location is enabled, onLocationChanged converts
 * GPS fixes through MapPoint and GeoPoint before storing them and passing them to the base
 * overlay. getLastLocation and the base class therefore see the same converted coordinates, and
 * fixes from other providers pass through unchanged.
 */
package com.ellaza.rainbowbus.service2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.location.Location;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.MyLocationOverlay;
import com.ellaza.map.MapPoint;

public class LocationOverlay extends MyLocationOverlay {

	/**
	 * Single shared instance. Later calls return it while their mapView is the same one;
	 * a different mapView gets a new instance.
	 */
	private static LocationOverlay mInstance;
	private Location lastLocation;
	private Context context;
	private MapView mMapView;

	private LocationOverlay(Context context, MapView mapView) {
		super(context,mapView);
		this.context = context;
		this.mMapView = mapView;
	}

	public static LocationOverlay getInstance(Context context, MapView mapView) {
		// MapViews are compared by reference. The same MapView reuses the instance even when a
		// different context is passed.
		if(mInstance == null || mInstance.mMapView != mapView){
			mInstance = new LocationOverlay(context, mapView);
		}
		return mInstance;
	}
	
	/**
	 * 坐标转换
	 * @return double[]{lat, lon}
	 */
	private double[] convertCoordinate(double lat, double lon){
		
		double[] coor = new double[2];
		
		GeoPoint gp = new GeoPoint(new MapPoint(lat, lon, 
				PendingIntent.getBroadcast(context, 0, new Intent(), 0)));
		
		// GeoPoint holds microdegrees, so dividing by 1e6 gives degrees; for example, 39904200
		// becomes 39.9042.
		coor[0] = gp.getLatitudeE6() / 1e6;
		coor[1] = gp.getLongitudeE6() / 1e6;
		
		return coor;
	}

	public Location getLastLocation() {
		return this.lastLocation;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Null fixes, and fixes that arrive while my-location is disabled, are dropped and leave
		// lastLocation unchanged.
		if (null != location && this.isMyLocationEnabled()) {
			
			if("gps".equalsIgnoreCase(location.getProvider())){
				final double[] convertLocation = convertCoordinate(location.getLatitude(), location.getLongitude());
				// The caller's Location object is changed in place.
				location.setLatitude(convertLocation[0]);
				location.setLongitude(convertLocation[1]);
			}
			
			this.lastLocation = location;
			
			super.onLocationChanged(location);
		}
	}
}
