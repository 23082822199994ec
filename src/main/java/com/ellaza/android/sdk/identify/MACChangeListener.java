package com.ellaza.android.sdk.identify;

/**
 * Told when the device's Wi-Fi MAC address is known anew (AndroidMACTask.setMACChangeListener).
 */
public interface MACChangeListener {
	void onMACChanged(boolean isChange, String mac);
}
