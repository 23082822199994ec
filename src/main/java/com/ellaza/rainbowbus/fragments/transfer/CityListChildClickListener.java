/*
 * Handles a tap on a city row in the city picker's expandable list. It finds the province from the
 * group index and the city from that province's list, reports both to the change listener if one
 * is set, then goes back.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.ExpandableListView;

import com.ellaza.rainbowbus.db.DBCityModel;

import java.util.List;

class CityListChildClickListener implements ExpandableListView.OnChildClickListener {
    final FmCityListFragment fragment;

    CityListChildClickListener(FmCityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        String provinceName = fragment.cityList.get(groupPosition).getProvinceName();
        // cityMap is keyed by province name, and childPosition indexes that province's list of
        // DBCityModel entries.
        String cityName = ((DBCityModel) ((List) fragment.cityMap.get(provinceName)).get(childPosition)).getCityName();

        if (fragment.mIcChangedListener != null) {
            fragment.mIcChangedListener.onCityChangedListener(provinceName, cityName);
        }

        fragment.goBack();

        return false;
    }
}
