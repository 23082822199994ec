/*
 * Carries one computed distance onto the label's UI thread: run hands it to
 * NaviDistanceHelper.updateDistance, with reverse true when the start point lies left of the end
 * point.
 */
package com.ellaza.rainbowbus.newmap;

import android.graphics.Point;

class DistanceUpdateTask implements Runnable {
    final NaviDistanceHelper owner;
    private final int distance;
    private final Point startPoint;
    private final Point endPoint;

    DistanceUpdateTask(NaviDistanceHelper owner, int distance, Point startPoint, Point endPoint) {
        this.owner = owner;
        this.distance = distance;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public void run() {
        owner.updateDistance(distance, startPoint.x < endPoint.x);
    }
}
