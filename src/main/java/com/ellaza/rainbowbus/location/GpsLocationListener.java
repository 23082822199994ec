/*
 * Location listener shared by GPS and the cell provider. GPS fixes are converted to map
 * coordinates, geocoded on a worker and end cell positioning. Fixes from other providers go
 * straight to the handler. Provider events switch between GPS updates and cell positioning.
 */
package com.ellaza.rainbowbus.location;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.map.MapPoint;

class GpsLocationListener implements LocationListener
{
	final LocationManagerProxy proxy;

	GpsLocationListener(LocationManagerProxy proxy)
	{
		this.proxy = proxy;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		if (location != null)
		{
			if (LocationManager.GPS_PROVIDER.equals(location.getProvider()))
			{
				// Convert the raw GPS fix into map coordinates
				GeoPoint ll = new GeoPoint(new MapPoint(location.getLatitude(),
						location.getLongitude(), PendingIntent.getBroadcast(
								proxy.context, 0, new Intent(), 0)));
				// The map point stores degrees times one million, so 39904200 becomes 39.9042.
				location.setLatitude(ll.getLatitudeE6() / 1E6);
				location.setLongitude(ll.getLongitudeE6() / 1E6);
				// Geocoding runs asynchronously and posts the fix itself. Cell positioning is then
				// stopped because GPS has a fix.
				proxy.geocodeLocation(location);
				proxy.stopCellLocation();
			} else
			{
				// Non-GPS fixes skip geocoding and replace any pending message 0.
				proxy.handler.removeMessages(0);
				proxy.handler.sendMessage(proxy.handler
						.obtainMessage(0, location));
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		if (LocationManager.GPS_PROVIDER.equals(provider))
		{
			// Falls back to cell positioning when the user turns GPS off.
			proxy.startCellLocation();
		}
	}

	@Override
	public void onProviderEnabled(String arg0)
	{
		if (LocationManager.GPS_PROVIDER.equals(arg0))
		{
			// GPS updates are re-requested because requestGpsUpdates registers only while the
			// provider is enabled.
			proxy.requestGpsUpdates();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle arg2)
	{
		if (LocationManager.GPS_PROVIDER.equals(provider))
		{
			// Cell positioning is only used while GPS is not available
		    if (status == LocationProvider.AVAILABLE) {
				proxy.stopCellLocation();
		    } else {
				proxy.startCellLocation();
		    }
		}
	}
}
