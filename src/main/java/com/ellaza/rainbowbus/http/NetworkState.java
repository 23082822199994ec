/*
 * Takes one snapshot of the device's active network when the object is built and answers whether
 * that connection is mobile. HttpRequestTask uses the answer to set the proxy.
 */
package com.ellaza.rainbowbus.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.ellaza.rainbowbus.RainbowApplication;

public class NetworkState {
	NetworkInfo activeNetworkInfo;
	private String apn;
	public static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	public NetworkState(Context context) {
		// A null context falls back to the application instance.
		if (context == null) {
			context = RainbowApplication.getInstance();
		}
		ConnectivityManager connectivityMgr = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		activeNetworkInfo = connectivityMgr.getActiveNetworkInfo();
	}

	/**
	 * Returns false when no network was active at construction time; the snapshot is never
	 * refreshed.
	 */
	public boolean isMobile() {
		boolean ret = false;
		if (activeNetworkInfo != null
				&& activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			ret = true;
		}
		return ret;
	}

	public String getApn() {
		return apn;
	}

}
