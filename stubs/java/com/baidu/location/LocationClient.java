/*
 * Small working replacement for the Baidu location SDK's client: hands on to Android's
 * LocationManager. start() listens to the network provider, and to GPS when the option opens it,
 * at most once per scan span; requestLocation() passes on the newest last known fix. Every fix
 * reaches the registered BDLocationListeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final LocationListener relay = this::deliver;
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The service key; no service is asked, so it is not used. */
	public void setAK(String key) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		for (String provider : providers()) {
			manager.requestLocationUpdates(provider, option.scanSpan, 0, relay, Looper.getMainLooper());
		}
	}

	public void stop() {
		manager.removeUpdates(relay);
	}

	public void requestLocation() {
		Location newest = null;
		for (String provider : providers()) {
			Location last = manager.getLastKnownLocation(provider);
			if (last != null && (newest == null || last.getTime() > newest.getTime())) {
				newest = last;
			}
		}
		if (newest != null) {
			final Location fix = newest;
			new Handler(Looper.getMainLooper()).post(() -> deliver(fix));
		}
	}

	private List<String> providers() {
		List<String> providers = new ArrayList<String>();
		List<String> present = manager.getAllProviders();
		if (option.openGps && present.contains(LocationManager.GPS_PROVIDER)) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		if (present.contains(LocationManager.NETWORK_PROVIDER)) {
			providers.add(LocationManager.NETWORK_PROVIDER);
		}
		return providers;
	}

	private void deliver(Location fix) {
		BDLocation location = new BDLocation(fix);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
