/*
 * Runs one of two PhSubwayPoiInfoHandler clean-up calls on its own thread, then records an event
 * through MapMobclickAgent with a label naming the action taken.
 */
package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.parsehandler.PhSubwayPoiInfoHandler;

class CleanHistoryThread extends Thread {
    private final int type;
    final FmSubwayPoiSearch search;

    CleanHistoryThread(FmSubwayPoiSearch fragment, int type) {
        search = fragment;
        this.type = type;
    }

    @Override
    public void run() {
        // Only type 0 clears history; any other value, not just 1, clears collections.
        if (type == 0) {
            // clean history
            PhSubwayPoiInfoHandler.updateCleanHistory(search.mMainActivity);
            MapMobclickAgent.onEvent(
                    search.mMainActivity, "subway_html5",
                    "确定清除poi历史");
        } else {
            // clean collections
            PhSubwayPoiInfoHandler.updateCleanCollect(search.mMainActivity);
            MapMobclickAgent.onEvent(
                    search.mMainActivity, "subway_html5",
                    "确定清除poi收藏");
        }
    }
}
