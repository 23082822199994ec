package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.ArrayList;

/**
 * One row per nearby PassLine of FmUserPublishFragment, showing its common name. Clicks read the
 * fragment's list by position.
 */
class RouteListAdapter extends BaseAdapter {
	final FmUserPublishFragment fragment;
	private final ArrayList lines;

	RouteListAdapter(FmUserPublishFragment fragment, ArrayList lines) {
		this.fragment = fragment;
		this.lines = lines == null ? new ArrayList() : lines;
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public Object getItem(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView
				: new TextView(fragment.mMainActivity);
		view.setText(((PassLine) lines.get(position)).getCommon_name());
		view.setPadding(10, 15, 0, 15);
		return view;
	}
}
