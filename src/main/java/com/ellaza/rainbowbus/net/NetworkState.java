package com.ellaza.rainbowbus.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.ellaza.rainbowbus.RainbowApplication;

/**
 * Reads the active network once, when constructed, and answers whether it was a mobile connection;
 * an existing instance does not see later network changes.
 */
public class NetworkState {

	private String apnName;
	NetworkInfo activeNetwork;
	public static final Uri preferredApnUri = Uri
			.parse("content://telephony/carriers/preferapn");

	public NetworkState(Context context) {
		Context localContext = context;
		// A null context falls back to the application instance, so the connectivity service can
		// always be looked up.
		if (localContext == null)
			localContext = RainbowApplication.getInstance();
		activeNetwork = ((ConnectivityManager) localContext
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public String getApnName() {
		return this.apnName;
	}

	public boolean isMobileNetwork() {
		// No active network, meaning no connection, counts as not mobile.
		if (this.activeNetwork == null || this.activeNetwork.getType() != ConnectivityManager.TYPE_MOBILE)
			return false;
		else
			return true;
	}
}
