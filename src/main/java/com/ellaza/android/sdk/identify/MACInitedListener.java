package com.ellaza.android.sdk.identify;

/**
 * Told once the MAC address has first been read (AndroidUtil.setMacInitedListener).
 */
public interface MACInitedListener {
	void onMacInited(boolean inMainThread, String mac);
}
