/*
 * Background job that attaches city and address extras to a location fix, then posts it to the
 * proxy's handler as message 0. Only the city is looked up, and only while geocoding is enabled.
 * Otherwise both fields keep their string-resource defaults.
 */
package com.ellaza.rainbowbus.location;

import android.location.Location;
import android.os.Bundle;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.util.AppUtils;

class GeocodeTask implements Runnable
{
	final LocationManagerProxy proxy;

	private final Location location;

	GeocodeTask(LocationManagerProxy proxy, Location location)
	{
		this.proxy = proxy;
		this.location = location;
	}

	@Override
	public void run()
	{
		String city = proxy.context.getString(R.string.default_city);
		String address = proxy.context.getString(R.string.my_location);
		try
		{
			if (proxy.geocodeEnabled)
			{
				// Only the first element of the returned array, the city, is used.
				city = AppUtils.getCityAndAddress(proxy.context, location.getLatitude(),
						location.getLongitude())[0];
			}
		} finally
		{
			// Because this is in finally, the fix is still posted with default extras when the
			// lookup throws, and the exception then propagates.
			Bundle bundle = new Bundle();
			bundle.putString("city", city);
			bundle.putString("address", address);
			location.setExtras(bundle);

			// Any older undelivered fix is dropped, so only the newest location reaches the
			// listener.
			proxy.handler.removeMessages(0);
			proxy.handler
					.sendMessage(proxy.handler.obtainMessage(0, location));
		}
	}
}
