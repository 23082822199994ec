package com.ellaza.rainbowbus.newmap;

/**
 * Follows the map centre while the map moves.
 */
public interface OnMapCenterRefreshListener {

    /**
     * Called on each camera change, while the map moves.
     */
    public void onRefleshCenterPoint();
}
