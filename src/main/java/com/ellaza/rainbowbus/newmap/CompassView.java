package com.ellaza.rainbowbus.newmap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The map compass: turns its image with the map's heading and tilts it with the map's elevation.
 */
public class CompassView extends ImageView {

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param heading the map's heading in degrees
     * @param elevation the map's elevation in degrees, 90 looking straight down
     */
    public void updateCamera(float heading, float elevation) {
        setRotation(-heading);
        setRotationX(90 - elevation);
    }
}
