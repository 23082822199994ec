package com.ellaza.rainbowbus.jsonobject;

/**
 * A coordinate converted for the street view; the walk map keeps one but reads nothing from it.
 */
public class CoordinateTranscodBean {
}
