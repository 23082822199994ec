/*
 * Opens a line tapped in the search results (data3) in the realtime page. It starts a route search
 * for the line, saves the line to search history and adds the realtime web view. It then writes
 * the line name, the city and a realtime flag into the "Realtime" shared preferences, and the flag
 * is taken from the row's match indicator.
 */
package com.ellaza.rainbowbus.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTLine;

class RealtimeLineItemClickListener implements AdapterView.OnItemClickListener {
    final FmSearch search;

    RealtimeLineItemClickListener(FmSearch fmSearch) {
        this.search = fmSearch;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // If data3 is null or empty, the tap does nothing.
        if (this.search.data3 != null && this.search.data3.size() > 0) {
            OUTLine line = (OUTLine) this.search.data3.get(position);
            // The row's tag must be the ViewHolder of SearchResultAdapter, because its indicator
            // decides the flag below.
            final ViewHolder holder = (ViewHolder) arg1.getTag();
            this.search.searchRouteByLineName(line.getLineName(), line.getCityName());
            ActionDataHelper.saveSearchHistory(this.search.mMainActivity, line);
            this.search.mMainActivity.mFragmentManager.addRealtimeWebview();
            SharedPreferences realtimeSp = this.search.mMainActivity.getSharedPreferences("Realtime", Context.MODE_PRIVATE);
            // Each value is committed on its own, synchronously, before the next edit begins.
            realtimeSp.edit().putString("lineName", line.getLineName()).commit();
            realtimeSp.edit().putString("cityName", line.getCityName()).commit();
            // an invisible indicator marks a line without realtime data
            if (holder.matchIndicator.getVisibility() == View.INVISIBLE) {
                realtimeSp.edit().putString("isrealtimeline", "false").commit();
            } else {
                realtimeSp.edit().putString("isrealtimeline", "true").commit();
            }
        }
    }
}
