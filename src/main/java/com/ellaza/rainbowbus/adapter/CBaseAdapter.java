package com.ellaza.rainbowbus.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaza.rainbowbus.R;

/**
 * Base of the app's list adapters. Subclasses fill the row and then call getView here, which
 * stripes the rows: even positions light, odd positions dark, so a list of even length ends on a
 * dark row (the adapters flip the stripes themselves for odd lengths).
 */
public abstract class CBaseAdapter extends BaseAdapter {

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view != null) {
			view.setBackgroundResource(position % 2 == 0 ? R.drawable.row_bg_l : R.drawable.row_bg_d);
		}
		return view;
	}
}
