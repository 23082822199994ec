package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.jsonobject.OUTLine;

import java.util.Hashtable;
import java.util.List;

/**
 * The line groups of FmTransferFragment: one group a generalsLineTypes entry, its children the
 * lines stored under it in the table.
 */
class LineExpandableAdapter extends BaseExpandableListAdapter {

	final FmTransferFragment fragment;
	private final Hashtable linesByType;

	LineExpandableAdapter(FmTransferFragment fragment, Hashtable linesByType) {
		this.fragment = fragment;
		this.linesByType = linesByType;
	}

	private List lines(int groupPosition) {
		return (List) linesByType.get(fragment.generalsLineTypes[groupPosition]);
	}

	private TextView row(View convertView, String text, int left) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView
				: new TextView(fragment.mMainActivity);
		textView.setPadding(left, 16, 0, 16);
		textView.setTextSize(18);
		textView.setText(text);
		return textView;
	}

	@Override
	public int getGroupCount() {
		return fragment.generalsLineTypes.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List lines = lines(groupPosition);
		return lines == null ? 0 : lines.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return fragment.generalsLineTypes[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return lines(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(convertView, getGroup(groupPosition).toString(), 40);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return row(convertView, ((OUTLine) getChild(groupPosition, childPosition)).getCommonName(), 60);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
