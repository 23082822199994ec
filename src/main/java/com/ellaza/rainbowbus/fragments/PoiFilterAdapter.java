/*
 * Serves suggestion rows from shownItems, which PoiListFilter replaces with a copy of allItems
 * made under filterLock. Counting, item lookup and row binding all read shownItems, so it must
 * hold a list before the list view asks for rows.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.util.ArrayList;

class PoiFilterAdapter extends ArrayAdapter {

	FmSearchSuggestFragment fragment;

	ArrayList allItems;

	ArrayList shownItems;

	protected PoiFilterAdapter(FmSearchSuggestFragment fragment) {
		// Resource id 0 is never used for rows because getView inflates its own layout.
		super(fragment.mMainActivity, 0);
		this.fragment = fragment;
	}

	Object filterLock;

	public OUTPoiObject getPoiAt(int index) {
		return (OUTPoiObject) shownItems.get(index);
	}

	@Override
	public int getCount() {
		return shownItems.size();
	}

	@Override
	public Filter getFilter() {
		return new PoiListFilter(this);
	}

	@Override
	public Object getItem(int position) {
		return getPoiAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflates a fresh item_suggest_tip row on each call and shows only the POI name.
		View v = LayoutInflater.from(fragment.mMainActivity).inflate(
				R.layout.item_suggest_tip, null);
		
		TextView text = (TextView) v.findViewById(R.id.txt_suggest_tip);
		text.setText(((OUTPoiObject)(shownItems.get(position))).getName());
		
		return v;
	}

}
