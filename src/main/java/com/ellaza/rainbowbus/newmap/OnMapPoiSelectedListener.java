package com.ellaza.rainbowbus.newmap;

import android.graphics.Point;

/**
 * Receives the POIs tapped on the map.
 */
public interface OnMapPoiSelectedListener {

    public void onPoiSelected(String name, Point point);
}
