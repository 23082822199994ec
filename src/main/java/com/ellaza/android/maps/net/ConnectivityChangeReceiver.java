/*
 * Android broadcast receiver that passes each broadcast it gets to the listener currently set on
 * its ConnectedReceiver.
 */
package com.ellaza.android.maps.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityChangeReceiver extends BroadcastReceiver {
	final ConnectedReceiver connectedReceiver;

	ConnectivityChangeReceiver(ConnectedReceiver receiver) {
		connectedReceiver = receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener is read when each broadcast arrives, so a broadcast that comes while no
		// listener is set is dropped.
		if (connectedReceiver.mConnectionListener != null) {
			connectedReceiver.mConnectionListener.onReceive(context, intent);
		}
	}
}
