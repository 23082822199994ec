/*
 * Delivers each posted location to the listener set by start(), on the thread whose looper the
 * proxy's handler uses. start() must have set the listener first.
 */
package com.ellaza.rainbowbus.location;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

class LocationHandlerCallback implements Handler.Callback
{
	final LocationManagerProxy proxy;

	LocationHandlerCallback(LocationManagerProxy proxy)
	{
		this.proxy = proxy;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		Location location = (Location) msg.obj;
		proxy.listener.onLocationChanged(location);
		return false;
	}
}
