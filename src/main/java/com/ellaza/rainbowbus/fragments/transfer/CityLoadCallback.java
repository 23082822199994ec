/*
 * Runs on the picker's handler once CityDataLoader has filled the lists. It hides the loading
 * dialog, attaches the province/city adapter and expands the first province. It then gives the
 * search box a suggestion adapter over allCities, whose item clicks go to
 * CitySuggestClickListener.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;

class CityLoadCallback implements Handler.Callback {
    final CityPickerFragment fragment;

    CityLoadCallback(CityPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        fragment.dismissLoading();
        final CityPickerFragment.CityExpandableAdapter adapter = new CityPickerFragment.CityExpandableAdapter(fragment);
        fragment.cityList.setAdapter(adapter);
        if (fragment.provinces != null && fragment.provinces.size() > 0) {
            fragment.cityList.expandGroup(0);
        }
        final CitySuggestAdapter citySuggestAdapter =
                new CitySuggestAdapter(fragment, fragment.activity,
                        android.R.layout.simple_dropdown_item_1line,
                        fragment.allCities);
        fragment.searchInput.setAdapter(citySuggestAdapter);

        fragment.searchInput.setOnItemClickListener(new CitySuggestClickListener(this,
                citySuggestAdapter));
        // Returning false lets the Handler's own handleMessage run too; the plain Handler built in
        // CityPickerFragment does nothing there.
        return false;
    }
}
