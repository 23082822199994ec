package com.ellaza.rainbowbus.sdcard;

/**
 * Told when a media broadcast (card mounted, removed, scanned ...) arrives.
 */
public interface SdcardObserver {
	void onSdcardChanged(SdcardManager manager);
}
