/*
 * Saves one POI through PhSubwayPoiInfoHandler.updateItem on a separate thread, using the
 * fragment's activity as context; the POI is fixed at construction.
 */
package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.db.DBSubwayPoiInfo;
import com.ellaza.rainbowbus.parsehandler.PhSubwayPoiInfoHandler;

class UpdatePoiThread extends Thread {

    private final DBSubwayPoiInfo.DBSubwayPois pois;
    final FmSubwayPoiSearch search;

    UpdatePoiThread(FmSubwayPoiSearch fragment, DBSubwayPoiInfo.DBSubwayPois pois) {
        search = fragment;
        this.pois = pois;
    }

    @Override
    public void run() {
        PhSubwayPoiInfoHandler.updateItem(search.mMainActivity, pois);
    }
}
