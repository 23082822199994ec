package com.ellaza.rainbowbus.overlay;

/**
 * Told when the location marker is tapped. MyLocOverlay4Map only ever passes true.
 */
public interface MyLocOverlay4Map$OnLocationClickListenner {
	void setOnLocationClick(boolean paramBoolean);
}
