/*
 * Lists the PassLine results of a nearby-line search, showing each entry's common name in a new
 * padded TextView.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.ArrayList;

class LineListAdapter extends BaseAdapter {
	final PublishFragment fragment;
	private ArrayList lines;

	LineListAdapter(PublishFragment fragment, ArrayList lines) {
		this.fragment = fragment;
		this.lines = lines;
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	/**
	 * getItem and getItemId return null and 0; the fragment's onItemClick looks up the chosen line
	 * in its own list by position instead.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// Every element must be a PassLine, or this cast throws.
		PassLine obj = (PassLine) lines.get(position);
		String buslineName = obj.getCommon_name();
		TextView view = new TextView(fragment.activity);
		view.setText(buslineName);
		view.setPadding(10, 15, 0, 15);
		return view;
	}
}
