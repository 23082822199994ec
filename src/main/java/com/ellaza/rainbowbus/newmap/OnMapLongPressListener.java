package com.ellaza.rainbowbus.newmap;

import android.graphics.Point;

/**
 * Receives long presses on the map.
 */
public interface OnMapLongPressListener {

    /**
     * @param point the world point pressed
     */
    public void onLongPressDown(Point point);
}
