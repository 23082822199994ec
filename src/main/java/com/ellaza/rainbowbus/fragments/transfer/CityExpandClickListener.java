/*
 * Handles a tap on a city row in the picker's expandable list. It finds the province by group
 * position and the city by child position in that province's list. It saves the city name through
 * AppUtils, reports both names to the fragment's listener if one is set, and closes the picker.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.ExpandableListView;

import com.ellaza.rainbowbus.db.DBCityModel;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

class CityExpandClickListener implements ExpandableListView.OnChildClickListener {
    final CityPickerFragment fragment;

    CityExpandClickListener(CityPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        String province = ((DBCityModel)fragment.provinces.get(groupPosition)).getProvinceName();
        String city = ((DBCityModel)((List)fragment.citiesByProvince.get(province))
                .get(childPosition)).getCityName();
        AppUtils.saveCityName(fragment.activity, city);
        if (fragment.listener != null) {
            fragment.listener.onNameSelected(province, city);
        }
        fragment.returnResult();
        return false;
    }
}
