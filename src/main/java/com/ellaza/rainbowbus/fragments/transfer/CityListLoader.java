/*
 * Loads provinces and their cities into the fragment's shared cityList and cityMap, then flattens
 * every city into historyList and sends message 0 to the fragment's handler. Both fields are
 * replaced before the message is sent, so the handler sees the loaded data.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.action.AcCityList;

import java.util.List;
import java.util.Map;

class CityListLoader implements Runnable {
    private final FmCityListFragment fragment;

    CityListLoader(FmCityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.cityList = AcCityList.getProvinces(fragment.mMainActivity);
        fragment.cityMap = AcCityList.getCityModelsByProvince(fragment.mMainActivity, fragment.cityList);
        // 在数据库没有初始化的时候，有可能数据为空
        // It is read once more; an empty city table then leaves the lists empty.
        if (fragment.cityList.size() == 0 || fragment.cityMap.size() == 0) {
            fragment.cityList = AcCityList.getProvinces(fragment.mMainActivity);
            fragment.cityMap = AcCityList.getCityModelsByProvince(fragment.mMainActivity, fragment.cityList);
        }
        // historyList is appended to, not cleared, and cities are added in cityMap's iteration
        // order.
        for (Map.Entry<?, ?> me : fragment.cityMap.entrySet()) {
            Object key = me.getKey();
            List t = fragment.cityMap.get(key);
            fragment.historyList.addAll(t);
        }

        fragment.handler.sendEmptyMessage(0);
    }
}
