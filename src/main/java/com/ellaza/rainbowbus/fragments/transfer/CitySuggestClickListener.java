/*
 * Handles a tap on a search suggestion. It takes the city at that position from the adapter,
 * reports its province and city names to the picker's listener if one is set, and closes the
 * picker. It reaches the fragment through the CityLoadCallback that created it.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.db.DBCityModel;

class CitySuggestClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CityLoadCallback callback;
    private final CitySuggestAdapter citySuggestAdapter;

    CitySuggestClickListener(CityLoadCallback callback,
            CitySuggestAdapter citySuggestAdapter) {
        this.callback = callback;
        this.citySuggestAdapter = citySuggestAdapter;
    }

    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
        // position indexes filteredCities, the list currently shown in the drop-down.
        DBCityModel city = citySuggestAdapter.getCity(position);
        if (callback.fragment.listener != null) {
            callback.fragment.listener.onNameSelected(city.getProvinceName(), city.getCityName());
        }
        callback.fragment.returnResult();
    }
}
