/*
 * Loads the province list and the cities grouped by province from CityDb, stores both in
 * CityPickerFragment, and flattens every city into allCities for search suggestions. It then sends
 * message 0 to the fragment's handler so CityLoadCallback builds the lists on that handler's
 * thread. CityPickerFragment.loadCities hands it to TaskExecutor.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.service2.CityDb;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CityDataLoader implements Runnable {
    final CityPickerFragment fragment;

    CityDataLoader(CityPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.provinces = CityDb.getProvinceList(fragment.activity);
        fragment.citiesByProvince = CityDb.groupCitiesByProvince(fragment.activity,
                fragment.provinces);
        // Both queries are repeated together until each returns at least one entry.
        while (fragment.provinces.size() == 0 || fragment.citiesByProvince.size() == 0) {// 重新尝试
            fragment.provinces = CityDb.getProvinceList(fragment.activity);
            fragment.citiesByProvince = CityDb.groupCitiesByProvince(fragment.activity,
                    fragment.provinces);
        }
        Set set = fragment.citiesByProvince.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            Object key = entry.getKey();
            // Each group's list is appended in the HashMap's iteration order, not in province-list
            // order.
            List provinceList = (List)fragment.citiesByProvince.get(key);

            fragment.allCities.addAll(provinceList);
        }

        // CityLoadCallback does not inspect the what value, so any message starts the list setup.
        fragment.handler.sendEmptyMessage(0);
    }
}
