/*
 * Small working replacement for the old map library's cell locator (it located the phone by its
 * radio cells through a location server, neither of which is here): hands on to Android's network
 * provider. While enabled, each of its fixes reaches every listener added, on the main thread.
 */
package com.ellaza.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CellLocationProvider {

	private final LocationManager manager;
	private final Map<String, LocationListener> listeners = new LinkedHashMap<String, LocationListener>();
	private final LocationListener relay = this::deliver;
	private int nextKey;
	private boolean enabled;

	public CellLocationProvider(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Returns the key that removes the listener again. */
	public String addLocationListener(LocationListener listener) {
		String key = String.valueOf(nextKey++);
		listeners.put(key, listener);
		return key;
	}

	public void removeLocationListener(String key) {
		listeners.remove(key);
	}

	public void enableLocation() {
		if (!enabled && manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
			enabled = true;
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, relay, Looper.getMainLooper());
		}
	}

	public void disableLocation() {
		enabled = false;
		manager.removeUpdates(relay);
	}

	private void deliver(Location fix) {
		for (LocationListener listener : new ArrayList<LocationListener>(listeners.values())) {
			listener.onLocationChanged(fix);
		}
	}
}
