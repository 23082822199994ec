package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

/**
 * Opens a tapped POI from data5 after saving it to POI history.
 */
class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final FmSearch search;

    PoiItemClickListener(FmSearch fmSearch) {
        this.search = fmSearch;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // position is expected to be a valid index into data5.
        OUTPoiObject station = (OUTPoiObject) this.search.data5.get(position);
        ActionDataHelper.saveSearchHistory(this.search.mMainActivity, station);
        this.search.switchFragmentUpUI(station);
    }
}
