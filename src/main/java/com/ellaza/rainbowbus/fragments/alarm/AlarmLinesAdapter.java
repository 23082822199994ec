package com.ellaza.rainbowbus.fragments.alarm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.List;

/**
 * Rows show the common names of the lines, which are PassLine or OUTLine items.
 */
class AlarmLinesAdapter extends BaseAdapter {
	final FmAlarmLinesSelectListFragment owner;
	private List lines;

	AlarmLinesAdapter(FmAlarmLinesSelectListFragment owner, List lines) {
		this.owner = owner;
		this.lines = lines;
	}

	public List getLines() {
		return lines;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.mMainActivity).inflate(R.layout.fm_near_search_item, parent, false);
		}
		Object obj = lines.get(position);
		String name = (obj instanceof OUTLine) ? ((OUTLine) obj).getCommonName() : ((PassLine) obj).getCommon_name();
		((TextView) convertView.findViewById(R.id.tv_search_name)).setText(name);
		return convertView;
	}
}
