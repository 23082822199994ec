package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Opens a tapped POI from data5 after saving it to POI history. On the older place search
 * (PoiSearchFragment) it takes the tapped place instead.
 */
class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final FmSearch search;
    final PoiSearchFragment outer;

    PoiItemClickListener(FmSearch fmSearch) {
        this.search = fmSearch;
        this.outer = null;
    }

    PoiItemClickListener(PoiSearchFragment fragment) {
        this.search = null;
        this.outer = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (this.outer != null) {
            choose(position);
            return;
        }
        // position is expected to be a valid index into data5.
        OUTPoiObject station = (OUTPoiObject) this.search.data5.get(position);
        ActionDataHelper.saveSearchHistory(this.search.mMainActivity, station);
        this.search.switchFragmentUpUI(station);
    }

    /**
     * The last history row clears the history of the search type. Any other place is kept in the
     * history (a live search's choice is also logged) and goes to the page that asked for it, or
     * becomes the start (type 2) or end (type 1) point.
     */
    private void choose(int position) {
        if (this.outer.poiAdapter.loadingMore && position == this.outer.poiAdapter.getCount() - 1) {
            new ClearHistoryTask(this).run();
            this.outer.loadHistory();
            return;
        }
        OUTPoiObject poi = (OUTPoiObject) this.outer.poiAdapter.getItem(position);
        new Thread(new PoiRecordTask(this, poi, this.outer.searchInput.getText().toString(),
                AppUtils.getCityName(this.outer.activity), poi.getName(), position, poi.getNid(),
                AppUtils.getImei(this.outer.activity))).start();
        if (this.outer.listener != null) {
            this.outer.listener.onPoiSelected(this.outer.searchType, poi);
        } else if (this.outer.searchType == 2 || this.outer.searchType == 1) {
            this.outer.activity.pointPicker.onPointPicked(poi.getName(), poi.getLat(), poi.getLon());
        }
        this.outer.returnToMain();
    }
}
