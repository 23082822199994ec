/*
 * Handles taps on station rows in the expandable list. It finds the tapped OUTStation by group and
 * child position, then does one of three things. If the row is the clear-history label, it clears
 * station history of type 1 and reloads. If the row is the empty-history label, it only reloads.
 * Any other row is handed to the fragment's onItemClick.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.ExpandableListView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.List;

class StationChildClickListener implements ExpandableListView.OnChildClickListener {
	
	final FmTransferFragment stations;

	StationChildClickListener(FmTransferFragment stations) {
		this.stations = stations;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Group lists are looked up by the string form of the generalStationTypes entry.
		OUTStation station = (OUTStation) ((List) stations.mHm_Stations.get(stations.generalStationTypes[groupPosition].toString())).get(childPosition);
		if (station.getStationName().equalsIgnoreCase("清除历史记录")) {
			ActionDataHelper.deleteLineStationsByType(stations.mMainActivity, 1);
			stations.loadStationHistoryData();
		} else if (station.getStationName().equalsIgnoreCase("暂无历史记录")) {
			stations.loadStationHistoryData();
		} else {
			stations.onItemClick(station);
		}
		// Returning false leaves the click unconsumed, so the list's own child-click handling
		// still runs.
		return false;
	}
}
