/*
 * On each touch of the map, when no bubble is showing and mData holds items, it redraws the POI
 * overlays at the current poiIndex. Returning false leaves the touch to the view's normal
 * handling.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.MotionEvent;
import android.view.View;

class WalkMapTouchListener implements View.OnTouchListener {
    private final FmWalkMapFragment fragment;

    WalkMapTouchListener(FmWalkMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.isShowBubble == false && fragment.mData != null && fragment.mData.size() > 0) {
            fragment.addPoiOverlays(fragment.poiLists, fragment.poiIndex, false);
        }
        return false;
    }
}
