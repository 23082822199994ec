/*
 * Forwards each broadcast it receives to the connection listener held by its ConnectedReceiver;
 * the listener is read on every call, so one set later still gets events.
 */
package com.ellaza.android.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectionStateReceiver extends BroadcastReceiver {
    final ConnectedReceiver connectedReceiver;

	ConnectionStateReceiver(ConnectedReceiver receiver) {
		this.connectedReceiver = receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (connectedReceiver.mConnectionListener != null)
			connectedReceiver.mConnectionListener
					.onReceive(context, intent);
	}
}
