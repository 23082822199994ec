/*
 * Feeds the search box's drop-down with cities that match the typed text. The full list is kept in
 * cities and also given to ArrayAdapter. getCount, getItem and getView read only filteredCities,
 * which CitySuggestFilter replaces on each pass. Until the first pass filteredCities is null and
 * the count is zero.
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

class CitySuggestAdapter extends ArrayAdapter {
    final CityPickerFragment fragment;
    /**
     * Held by CitySuggestFilter while it copies cities for an empty query.
     */
    final Object filterLock = new Object();
    /**
     * Caps a prefix search at 10 matches; CitySuggestFilter treats zero or less as no cap.
     */
    int maxResults = 10;
    List cities;
    List filteredCities;

    public CitySuggestAdapter(CityPickerFragment fragment, Context context, int textViewResourceId,
            List cities) {
        super(context, textViewResourceId, cities);
        this.fragment = fragment;
        this.cities = cities;
    }

    public DBCityModel getCity(int position) {
        return (DBCityModel)filteredCities.get(position);
    }

    @Override
    public int getCount() {
        return filteredCities == null ? 0 : filteredCities.size();
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new filter, and every one of them reads and writes this adapter's
        // fields.
        return new CitySuggestFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on every call. A city Guangzhou in province Guangdong reads
     * "Guangdong-Guangzhou".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflate = LayoutInflater.from(getContext());
        View row = inflate.inflate(R.layout.citylist_citys_item, null);
        TextView mTextView = (TextView)row.findViewById(R.id.citylist_citys_item_text);
        mTextView.setText(((DBCityModel)filteredCities.get(position)).getProvinceName()
                + "-"
                + ((DBCityModel)filteredCities.get(position)).getCityName());
        return row;
    }
}
