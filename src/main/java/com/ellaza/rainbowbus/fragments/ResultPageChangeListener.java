/*
 * Follows the pager that switches FmSearch between its history page and its collected lines and
 * stations page. On each page change it stores the index in vp1_currentIndex, updates the title
 * state, hides that page's default view and reloads its data. It then reports the switch to
 * MapMobclickAgent, while scroll callbacks are ignored.
 */
package com.ellaza.rainbowbus.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;


import com.ellaza.rainbowbus.event.MapMobclickAgent;
class ResultPageChangeListener implements ViewPager.OnPageChangeListener {
    final FmSearch search;

    ResultPageChangeListener(FmSearch fmSearch) {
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
        // The index is stored first because the rest of this method reads it back from
        // vp1_currentIndex.
        this.search.vp1_currentIndex = index;
        this.search.switchTitleState1(this.search.vp1_currentIndex);
        switch (this.search.vp1_currentIndex) {
            case 0:
                this.search.page_ll_default1.setVisibility(View.GONE);
                this.search.loadAllHistory();
                MapMobclickAgent.onEvent(this.search.mMainActivity, "v655_station_line_search", "搜索界面_历史");
                return;
            case 1:
                this.search.page_ll_default2.setVisibility(View.GONE);
                this.search.loadLineStationCollect();
                MapMobclickAgent.onEvent(this.search.mMainActivity, "v655_station_line_search", "搜索界面_收藏");
                return;
            // For any page index above 1, only the stored index and the title change.
            default:
                return;
        }
    }
}
