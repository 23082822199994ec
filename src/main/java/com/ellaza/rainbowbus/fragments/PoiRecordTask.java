/*
 * Runnable that first saves the chosen POI with BusDataStore.savePoiObject under the fragment's
 * search type. For a pick from a live result list of type 1 or 2 it then submits a suggest log
 * with the keyword, city, name, index, id, device id and the activity's current location. No log
 * is sent when the adapter is gone or when it holds the history list.
 */
package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.service2.BusDataStore;

class PoiRecordTask implements Runnable {
    final PoiItemClickListener outer;

    /**
     * Selection data is fixed at construction, so the task records the pick as it was, even if the
     * fragment's list changes before it runs.
     */
    private final OUTPoiObject poiItem;
    private final String keyword;
    private final String city;
    private final String poiName;
    private final int index;
    private final String poiId;
    private final String deviceId;

    PoiRecordTask(PoiItemClickListener that, OUTPoiObject item,
                  String keyword, String city, String poiName,
                  int index, String poiId, String deviceId) {
        outer = that;
        poiItem = item;
        this.keyword = keyword;
        this.city = city;
        this.poiName = poiName;
        this.index = index;
        this.poiId = poiId;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        BusDataStore.savePoiObject(
                outer.outer.activity, poiItem, outer.outer.searchType
        );
        // The save above has already happened before any of these early returns.
        if (outer.outer.poiAdapter == null) {
            return;
        }
        if (outer.outer.poiAdapter.loadingMore) {
            return; // 历史记录列表中的选择不提交
        }
        // Types 3, 4 and 5 are saved locally but never logged.
        if (outer.outer.searchType == 1
                || outer.outer.searchType == 2) {
            // 提交选择
            BusDataStore.submitSuggestLog(
                    outer.outer.activity,
                    outer.outer.httpTask,
                    outer.outer.requestCallback,
                    keyword,
                    city,
                    poiName,
                    index,
                    poiId,
                    deviceId,
                    outer.outer.activity.getCurrentLocation()
            );
        }
    }
}
