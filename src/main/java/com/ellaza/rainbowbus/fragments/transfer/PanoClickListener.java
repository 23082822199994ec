/*
 * When clicked, opens the panorama view for the annotation bound at construction, then logs an
 * analytics event for the walk screen.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

import com.ellaza.map.Annotation;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
/**
 * Listener respond to the pano points clicking.
 */
class PanoClickListener implements View.OnClickListener {
    private final FmWalkMapFragment fragment;
    private final Annotation annotation;

    PanoClickListener(FmWalkMapFragment fragment, Annotation annotation) {
        this.fragment = fragment;
        this.annotation = annotation;
    }

    @Override
    public void onClick(View arg0) {
        // Each listener holds one annotation, so every panorama point needs its own instance.
        fragment.toPanno(annotation);
        MapMobclickAgent.onEvent(fragment.mMainActivity, "walk", "无WIFI下实景点击");
    }
}
