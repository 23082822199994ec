/*
 * performFiltering runs on a worker thread and builds a copy of the adapter's allItems while
 * holding filterLock. publishResults runs on the UI thread, installs that copy as shownItems and
 * notifies the list.
 */
package com.ellaza.rainbowbus.fragments;

import android.widget.Filter;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.util.ArrayList;

class PoiListFilter extends Filter {

	final PoiFilterAdapter adapter;

	PoiListFilter(PoiFilterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();

		// A null or empty constraint copies allItems under filterLock; any other constraint also
		// copies every item, also under filterLock.
		if(constraint == null || constraint.length() == 0){
			synchronized (adapter.filterLock) {
				ArrayList<OUTPoiObject> copyedList = new ArrayList<OUTPoiObject>(adapter.allItems);
				results.values = copyedList;
				results.count = copyedList.size();
			}
		}else {
			synchronized (adapter.filterLock) {
				int size = adapter.allItems.size();
				// Presized to the item count so the copy loop never grows the list.
				ArrayList<OUTPoiObject> filteredList = new ArrayList<OUTPoiObject>(size);
				for(int i=0; i < size; i++){
					filteredList.add((OUTPoiObject) adapter.allItems.get(i));
				}
				results.values = filteredList;
				results.count = filteredList.size();
			}
		}

		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// Replaces shownItems with the new list, and a zero count invalidates the data set instead
		// of reporting a change.
		adapter.shownItems = (ArrayList<OUTPoiObject>) results.values;
		if(results.count > 0){
			adapter.notifyDataSetChanged();
		}else{
			adapter.notifyDataSetInvalidated();
		}
	}

}
