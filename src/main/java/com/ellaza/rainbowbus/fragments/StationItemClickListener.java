/*
 * Opens the pass-line page of a station tapped in the station results (data4). The keyboard is
 * hidden first, even when the list is null or empty, and in that case nothing else happens.
 * Otherwise the station is saved both to station history and to search history before its page
 * opens.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

class StationItemClickListener implements AdapterView.OnItemClickListener {
    final FmSearch search;

    StationItemClickListener(FmSearch fmSearch) {
        this.search = fmSearch;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        this.search.hideSoftInput();
        if (this.search.data4 != null && this.search.data4.size() > 0) {
            OUTStation station = (OUTStation) this.search.data4.get(position);
            ActionDataHelper.saveStationHistory(this.search.getActivity(), station);
            ActionDataHelper.saveSearchHistory(this.search.mMainActivity, station);
            this.search.mMainActivity.mFragmentManager.addFragmentOfPassline(station, -1);
        }
    }
}
