/*
 * Follows the pager for FmSearch's three search result pages and refreshes the page the user lands
 * on. It stores the index in vp2_currentIndex and updates the title. For the chosen page it then
 * either reuses the last answer or sends a new request with the current text, and reports the
 * switch to MapMobclickAgent. Reuse needs two things: the text still equals lastKeyWords, and that
 * page's flag (isLineHaveSearch, isStationHaveSearch or isPOIHaveSearch) is set. SearchTextWatcher
 * clears all three flags on every text change.
 */
package com.ellaza.rainbowbus.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.util.AppUtils;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    final FmSearch search;

    SearchPageChangeListener(FmSearch fmSearch) {
        this.search = fmSearch;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        this.search.vp2_currentIndex = index;
        this.search.switchTitleState2(this.search.vp2_currentIndex);
        switch (this.search.vp2_currentIndex) {
            case 0:
                this.search.page_ll_default3.setVisibility(View.GONE);
                // Example: if "5" was already searched on this page, swiping back here sends
                // message 3 to searchHander instead of a request. After the user types "52",
                // lastKeyWords is "52" but the flag is false, so a new request goes out.
                if (this.search.edit_search_ls.getText().toString().equals(this.search.lastKeyWords) && this.search.isLineHaveSearch) {
                    this.search.searchHander.sendEmptyMessage(3);
                } else {
                    // The progress indicator is shown only when a new request is sent, not on the
                    // message path.
                    this.search.search_progress2.setVisibility(View.VISIBLE);
                    ActionDataHelper.requestListOnMap(this.search.getActivity(), this.search.asyncHttpPost, AppUtils.getCityName(this.search.getActivity()), this.search.edit_search_ls.getText().toString(), this.search.requestResultCallback);
                }
                MapMobclickAgent.onEvent(this.search.mMainActivity, "v655_station_line_search", "搜索界面_线路");
                return;
            case 1:
                this.search.page_ll_default4.setVisibility(View.GONE);
                if (this.search.edit_search_ls.getText().toString().equals(this.search.lastKeyWords) && this.search.isStationHaveSearch) {
                    this.search.searchHander.sendEmptyMessage(4);
                } else {
                    this.search.search_progress2.setVisibility(View.VISIBLE);
                    ActionDataHelper.requestDirectStationList(this.search.getActivity(), this.search.asyncHttpPost, AppUtils.getCityName(this.search.getActivity()), this.search.edit_search_ls.getText().toString(), this.search.requestResultCallback);
                }
                MapMobclickAgent.onEvent(this.search.mMainActivity, "v655_station_line_search", "搜索界面_站点");
                return;
            case 2:
                // Landing on the POI page always clears isPoiSuggest and shows lv5, even when the
                // last answer is reused.
                this.search.isPoiSuggest = false;
                this.search.page_ll_default5.setVisibility(View.GONE);
                this.search.lv5.setVisibility(View.VISIBLE);
                if (this.search.edit_search_ls.getText().toString().equals(this.search.lastKeyWords) && this.search.isPOIHaveSearch) {
                    this.search.searchHander.sendEmptyMessage(5);
                } else {
                    this.search.search_progress2.setVisibility(View.VISIBLE);
                    // This is the same full POI search that the keyboard search action runs.
                    ActionDataHelper.requestPoiSearch(this.search.mMainActivity, this.search.requestResultCallback, AppUtils.getCityName(this.search.getActivity()), "1_12", this.search.edit_search_ls.getText().toString());
                }
                MapMobclickAgent.onEvent(this.search.mMainActivity, "v655_station_line_search", "搜索界面_poi");
                return;
            default:
                return;
        }
    }
}
