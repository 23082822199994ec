/*
 * Holds the best ping average; HostPinger locks it while comparing and updating.
 */
package com.ellaza.android.maps.util;

class PingResult {
    private double average;

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }
}
