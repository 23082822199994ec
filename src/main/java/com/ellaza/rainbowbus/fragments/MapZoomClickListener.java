/*
 * Handles the zoom-in, zoom-out and my-location buttons of a map fragment, telling them apart by
 * view id. Each branch first acts on the fragment's map view or location. It then reports a
 * "near_station" event through MapMobclickAgent.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;

import com.ellaza.rainbowbus.R;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
class MapZoomClickListener implements View.OnClickListener {
    final AboutMapAbstractFragment fragment;

    MapZoomClickListener(AboutMapAbstractFragment aboutMapAbstractFragment) {
        this.fragment = aboutMapAbstractFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zoom_in:
                this.fragment.mMapView.zoomIn(this.fragment.btn_zoom_in, this.fragment.btn_zoom_out);
                MapMobclickAgent.onEvent(this.fragment.mMainActivity, "near_station", "地图界面_放大点击");
                return;
            case R.id.btn_zoom_out:
                this.fragment.mMapView.zoomOut(this.fragment.btn_zoom_in, this.fragment.btn_zoom_out);
                MapMobclickAgent.onEvent(this.fragment.mMainActivity, "near_station", "地图界面_缩小点击");
                return;
            case R.id.btn_im_my_loc:
                this.fragment.moveMyLocation();
                MapMobclickAgent.onEvent(this.fragment.mMainActivity, "near_station", "定位点击");
                return;
            // Any other id returns without doing anything, so a new view attached to this listener
            // needs its own case.
            default:
                return;
        }
    }
}
