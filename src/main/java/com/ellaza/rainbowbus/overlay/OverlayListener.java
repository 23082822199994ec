/*
 * Callback taking a tapped map point and the map view it came from.
 */
package com.ellaza.rainbowbus.overlay;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.MapView;

/**
 * 监听点击地图事件
 * 
 */
public interface OverlayListener {

	public void onMapItemClick(GeoPoint point, MapView mapView);
}
