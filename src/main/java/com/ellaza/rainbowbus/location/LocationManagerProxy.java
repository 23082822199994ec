/*
 * Combines Android GPS updates with a cell-based provider behind one listener. start() stores the
 * caller's listener, then registers GpsLocationListener for GPS (when enabled) and with the cell
 * provider. Fixes reach the caller through a Handler posting message 0, sometimes after a
 * geocoding task on TaskExecutor. stop() unregisters both sources.
 */
package com.ellaza.rainbowbus.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import com.ellaza.android.location.CellLocationProvider;
import com.ellaza.rainbowbus.net.TaskExecutor;

public class LocationManagerProxy
{
	private final String tag = "LocationManagerProxy";
	
	Context context;

	private LocationManager locationManager;

	private CellLocationProvider cellProvider;

	private String cellListenerKey;
	
	/**
	 * Read by GeocodeTask on a worker thread to decide whether the city is looked up.
	 */
	boolean geocodeEnabled = true;
	
	Handler handler;

	LocationListener listener;

	private LocationListener gpsListener = new GpsLocationListener(this);

	public LocationManagerProxy(Context context)
	{
		// Created with no Looper argument, so it uses the looper of the thread constructing the
		// proxy.
		handler = new Handler(new LocationHandlerCallback(this));

		this.context = context;

		cellProvider = new CellLocationProvider(context);

		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	void geocodeLocation(Location location)
	{
		Thread thread = new Thread(new GeocodeTask(this, location));
		// The Thread object is only handed to TaskExecutor, which decides how it runs.
		TaskExecutor.getInstance().execute(thread);
	}

	final void requestGpsUpdates()
	{
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			// Updates come at most every 1000 ms and only after 20 metres of movement.
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 1000, 20.0F, gpsListener);
		}
	}

	final void startCellLocation()
	{
		// The same listener is used for cell fixes, so they follow the non-GPS path in
		// GpsLocationListener. The key is kept so stopCellLocation can remove it.
		cellListenerKey = cellProvider.addLocationListener(gpsListener);
		cellProvider.enableLocation();
	}

	private void stopGpsUpdates()
	{
		locationManager.removeUpdates(gpsListener);
	}

	final void stopCellLocation()
	{
		cellProvider.removeLocationListener(cellListenerKey);
		cellProvider.disableLocation();
	}

	public void stop()
	{
		stopGpsUpdates();
		stopCellLocation();
	}

	public void start(LocationListener listener)
	{
		// The listener is stored before any source starts, so the handler has a target for the
		// first fix.
		this.listener = listener;
		requestGpsUpdates();
		startCellLocation();
	}
	
	public void setGeocodeEnabled(boolean enabled)
	{
		geocodeEnabled = enabled;
	}
}
