/*
 * Saves one OUTStation, picked by index from the given list, to station history through
 * ActionDataHelper, using the activity reached through the parent listener.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.List;

class SaveStationTask implements Runnable {
	private final List stations;
	final StationItemClickListener parent;
	private final int index;

	SaveStationTask(StationItemClickListener parent, List stations, int index) {
		this.parent = parent;
		this.stations = stations;
		this.index = index;
	}

	@Override
	public void run() {
		// The list is read when run executes rather than when the task is built, so index must
		// still be in range at that time.
		ActionDataHelper.saveStationHistory(parent.stations.mMainActivity, (OUTStation) stations.get(index));
	}
}
