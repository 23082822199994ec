/*
 * Runnable that calls BusDataStore.deletePoiObjects with the owning fragment's activity and
 * current search type.
 */
package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.service2.BusDataStore;

class ClearHistoryTask implements Runnable {
    private final PoiItemClickListener outer;

    ClearHistoryTask(PoiItemClickListener that) {
        outer = that;
    }

    @Override
    public void run() {
        BusDataStore.deletePoiObjects(outer.outer.activity, outer.outer.searchType);
    }
}
