/*
 * Runnable that records the station at the given list position into station history through
 * BusDataStore, using the context of the listener's stations view; position must be a valid index
 * into items.
 */
package com.ellaza.rainbowbus.widget;

import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.service2.BusDataStore;

import java.util.List;

class StationSelectTask implements Runnable {
    private final List items;
    private final int position;
    final StationItemClickListener clickListener;

    StationSelectTask(StationItemClickListener listener, List items, int position) {
        clickListener = listener;
        this.items = items;
        this.position = position;
    }

    @Override
    public void run() {
        BusDataStore.saveStationHistory(clickListener.stations.context, (OUTStation) items.get(position));
    }
}
