/*
 * Filters the adapter's full city list by a typed prefix and hands the matches back as the
 * adapter's visible list. performFiltering builds a new list from allCities, and publishResults
 * swaps it into adapter.cities and refreshes the view.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.widget.Filter;

import com.ellaza.rainbowbus.db.DBCityModel;

import java.util.ArrayList;
import java.util.List;

class CityFilter extends Filter {
    final CityListAdapter adapter;

    CityFilter(CityListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        // An empty or null prefix restores every city, copied under the adapter's lock so the
        // result is a separate list.
        if (prefix == null || prefix.length() == 0) {
            synchronized (adapter.lock) {
                ArrayList<DBCityModel> list = new ArrayList<DBCityModel>(adapter.allCities);
                results.values = list;
                results.count = list.size();
            }
        } else {
            // Matching ignores case and checks the start of either the city name or its pinyin
            // name, e.g. "be" matches pinyin "beijing".
            String prefixString = prefix.toString().toLowerCase();

            final int count = adapter.allCities.size();
            final ArrayList<DBCityModel> newVlues = new ArrayList<DBCityModel>(count);
            for (int i = 0; i < count; i++) {
                final DBCityModel value = (DBCityModel) adapter.allCities.get(i);
                final String valueText = value.getCityName().toLowerCase();
                final String valueText2 = value.getPinyinname().toLowerCase();
                if (valueText.startsWith(prefixString) || valueText2.startsWith(prefixString)) {
                    newVlues.add(value);
                }
                // Stops once maxResults matches are collected: with the default 10 the loop breaks
                // right after the tenth match, and a value of 0 or less means no limit.
                if (adapter.maxResults > 0 && newVlues.size() > adapter.maxResults - 1) {
                    break;
                }
            }
            results.values = newVlues;
            results.count = newVlues.size();
        }
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.cities = (List<DBCityModel>) results.values;
        // An empty result invalidates the data set instead of only signalling a change.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
