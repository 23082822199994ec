package com.ellaza.rainbowbus.newmap;

/**
 * Told when a move of the map has ended.
 */
public interface OnMapMoveEndListener {

    public void onMapMoveEnd();
}
