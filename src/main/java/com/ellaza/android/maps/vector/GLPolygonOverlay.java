/*
 * Overlay subclass that only keeps an empty, untyped list of points.
 */
package com.ellaza.android.maps.vector;

import java.util.ArrayList;

public class GLPolygonOverlay extends GLOverlay {

    ArrayList points = new ArrayList();
    
}
