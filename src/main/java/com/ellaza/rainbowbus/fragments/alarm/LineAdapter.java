/*
 * Shows line names for LineSearchFragment from a list that may hold OUTLine or PassLine items.
 * getLines gives the click listener the same list.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import com.ellaza.rainbowbus.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.List;

class LineAdapter extends CBaseAdapter {
	private List<?> lines;
	final LineSearchFragment owner;

	public LineAdapter(LineSearchFragment owner, List<?> list) {
		this.owner = owner;
		this.lines = list;
	}

	public List<?> getLines() {
		return this.lines;
	}

	@Override
	public int getCount() {
		return this.lines.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.owner.activity).inflate(
					R.layout.fragment_love_heart_donation, null);
		}
		TextView lineTextView = (TextView) convertView
				.findViewById(R.id.txtLineName);
		Object obj = this.lines.get(position);
		// Anything that is not an OUTLine is cast to PassLine, so a list with any other type
		// throws ClassCastException here. The two types name the display field differently:
		// getCommonName versus getCommon_name.
		String name = (obj instanceof OUTLine) ? ((OUTLine) obj).getCommonName()
				: ((PassLine) obj).getCommon_name();
		lineTextView.setText(name);
		// The base getView is called on the filled row, and its return value is ignored.
		super.getView(position, convertView, parent);
		return convertView;
	}
}
