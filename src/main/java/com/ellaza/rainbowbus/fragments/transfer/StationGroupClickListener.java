/*
 * Reacts to group taps in the station list: tapping group 1 while the fragment holds no nearby
 * stations calls its onItemClick with the nearby-stations label; other groups need no action here.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.ExpandableListView;

class StationGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	final FmTransferFragment stations;

	StationGroupClickListener(FmTransferFragment stations) {
		this.stations = stations;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		switch (groupPosition) {
		case 1:// 附近站点
			if (stations.listOutAroundStations == null || stations.listOutAroundStations.size() == 0) {
				// 模拟点击事件:附近站点
				stations.onItemClick("附近站点");
			}
			break;
		}
		// Returning false lets the list expand or collapse the group as usual.
		return false;
	}
}
