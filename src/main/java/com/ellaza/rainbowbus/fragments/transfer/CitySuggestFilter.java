/*
 * Picks the cities to suggest for the search box. performFiltering runs on the Filter's worker
 * thread and builds a new list from the adapter's cities. publishResults then installs that list
 * as filteredCities and refreshes the drop-down.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.widget.Filter;

import com.ellaza.rainbowbus.db.DBCityModel;

import java.util.ArrayList;
import java.util.List;

class CitySuggestFilter extends Filter {

    final CitySuggestAdapter adapter;

    CitySuggestFilter(CitySuggestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        // A null or empty query returns a copy of every city, with no cap.
        if (prefix == null || prefix.length() == 0) {
            synchronized (adapter.filterLock) {
                ArrayList<DBCityModel> list = new ArrayList(adapter.cities);
                results.values = list;
                results.count = list.size();
            }
        } else {
            // The match is a case-insensitive prefix test on either the city name or its pinyin
            // name. For example, "BEI" is lowered to "bei" and matches any city whose pinyin name
            // starts with "bei".
            String prefixString = prefix.toString().toLowerCase();
            int count = adapter.cities.size();
            ArrayList<DBCityModel> newValues = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                DBCityModel value = (DBCityModel)adapter.cities.get(i);
                String cityString = value.getCityName().toLowerCase();
                String pinyinString = value.getPinyinname().toLowerCase();
                if (cityString.startsWith(prefixString) || pinyinString.startsWith(prefixString)) {
                    newValues.add(value);
                }
                // With maxResults 10 the check size > 9 breaks right after the tenth match is
                // added, so at most 10 are returned. A maxResults of zero or less skips the check.
                if (adapter.maxResults > 0 && newValues.size() > adapter.maxResults - 1) {
                    break;
                }
            }
            results.values = newValues;
            results.count = newValues.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Zero matches invalidate the data set instead of reporting a change.
        adapter.filteredCities = (List<DBCityModel>)filterResults.values;
        if (filterResults.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
