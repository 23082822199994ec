/*
 * Feeds a city suggestion dropdown, where allCities is the full list given at construction and
 * cities is the subset currently shown. CityFilter fills cities from allCities, so the count,
 * items and rows all follow the last published filter result.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBCityModel;

import java.util.List;

class CityListAdapter extends ArrayAdapter {

    /**
     * Guards the copy of allCities made when the filter prefix is empty.
     */
    final Object lock = new Object();
    /**
     * The filtered, visible list; CityFilter.publishResults sets it, and it must be set before
     * getCount or getView run.
     */
    List cities;
    List allCities;
    /**
     * Upper bound on matches per filter pass; 0 or below disables it.
     */
    int maxResults = 10;
    private final FmCityListFragment fragment;

    public CityListAdapter(FmCityListFragment fragment, Context context, int textView, List cityList) {
        super(context, textView, cityList);
        this.fragment = fragment;
        allCities = cityList;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    /**
     * Items are city names, not city models, so a chosen item reads as plain text.
     */
    public String getCityName2(int index) {
        return ((DBCityModel) cities.get(index)).getCityName();
    }

    @Override
    public Object getItem(int arg0) {
        return getCityName2(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_simple_list_1, null);
        TextView textView = (TextView) convertView
                .findViewById(R.id.txt_suggest_tip);
        // Row text is the province name, a dash, then the city name.
        textView.setText(((DBCityModel) cities.get(position)).getProvinceName() + "-"
                + ((DBCityModel) cities.get(position)).getCityName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new filter is returned on each call, each working on this adapter's lists.
        return new CityFilter(this);
    }
}
