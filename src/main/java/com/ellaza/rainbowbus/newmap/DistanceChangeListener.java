package com.ellaza.rainbowbus.newmap;

/**
 * 监听 距离
 * 
 */
public interface DistanceChangeListener {

    /**
     * 距离变化
     * 
     * @param distance 距离
     */
    public void onDistanceChange(float distance);
}
