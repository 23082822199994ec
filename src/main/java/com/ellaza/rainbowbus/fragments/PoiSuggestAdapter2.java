/*
 * Binds POI suggestion rows from a caller-owned list, reusing recycled rows. Each row shows a
 * name, an icon and, depending on the fragment's currentSuggestType read at bind time, an address.
 * The two setters let the caller give the final row a centered, iconless hint style.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.util.List;

class PoiSuggestAdapter2 extends BaseAdapter {

	/**
	 * Either flag alone gives the last position the hint style, and getView treats them
	 * identically.
	 */
	boolean lastItemCentered;
	boolean lastItemEmptyHint;

	final FmSearchSuggestFragment fragment;

	List items;

	public PoiSuggestAdapter2(FmSearchSuggestFragment source, List items) {
		this.fragment = source;
		this.items = items;
	}

	public List getItems() {
		return items;
	}

	public void setLastItemCentered(boolean lastItemCentered) {
		this.lastItemCentered = lastItemCentered;
	}

	public void setLastItemEmptyHint(boolean lastItemEmptyHint) {
		this.lastItemEmptyHint = lastItemEmptyHint;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		if (convertView != null) {
			view = convertView;
		} else {
			view = LayoutInflater.from(fragment.mMainActivity).inflate(
					R.layout.item_search_suggest_zhandian, parent, false);
		}

		TextView t1 = (TextView) view.findViewById(R.id.item_suggest_title);
		TextView t2 = (TextView) view.findViewById(R.id.item_suggest_address);
		ImageView iv = (ImageView) view.findViewById(R.id.item_suggest_icon);
		// Reset on every bind because a recycled view may have been the last row, whose icon was
		// hidden.
		iv.setVisibility(View.VISIBLE);

		t1.setText(((OUTPoiObject) items.get(position)).getName());
		// The address shows only for suggest types 1, 2, 7 and 8 and only when the POI has a city;
		// otherwise the view is gone.
		if (((OUTPoiObject) items.get(position)).getCity() != null
				&& (fragment.currentSuggestType == 1
						|| fragment.currentSuggestType == 2
						|| fragment.currentSuggestType == 7
						|| fragment.currentSuggestType == 8)) {
			t2.setVisibility(View.VISIBLE);
			t2.setText(((OUTPoiObject) items.get(position)).getAddress());
		} else {
			t2.setVisibility(View.GONE);
		}

		// && binds tighter than ||, so either flag applies only at getCount() - 1; with 5 items
		// that is position 4.
		if (lastItemCentered && position == (getCount() - 1)
				|| lastItemEmptyHint && position == (getCount() - 1)) {
			t1.setGravity(Gravity.CENTER);
			iv.setVisibility(View.GONE);
			t1.setTextColor(fragment.mMainActivity.getResources().getColor(
					R.color.c_a));
		} else {
			// Resets gravity and colour so a recycled former last row loses the hint style; the
			// colour is an opaque ARGB value.
			t1.setGravity(Gravity.LEFT);
			t1.setTextColor(0xff575757);
		}

		return view;
	}

}
