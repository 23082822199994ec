package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.ExpandableListView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTLine;

import java.util.List;

/**
 * A line in the groups of FmTransferFragment opens; the history's placeholder rows clear the line
 * history or reload it, as StationChildClickListener does for stations.
 */
class LineChildClickListener implements ExpandableListView.OnChildClickListener {

	final FmTransferFragment fragment;

	LineChildClickListener(FmTransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		OUTLine line = (OUTLine) ((List) fragment.mHt_Lines.get(fragment.generalsLineTypes[groupPosition].toString()))
				.get(childPosition);
		if (line.getCommonName().equalsIgnoreCase("清除历史记录")) {
			ActionDataHelper.deleteLineStationsByType(fragment.mMainActivity, 0);
			fragment.loadLineHistoryData();
		} else if (line.getCommonName().equalsIgnoreCase("暂无历史记录")) {
			fragment.loadLineHistoryData();
		} else {
			fragment.isBackToCurrentLine = true;
			fragment.onItemClick(line);
		}
		return false;
	}
}
