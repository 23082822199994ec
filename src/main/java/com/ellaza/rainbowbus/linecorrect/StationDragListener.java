package com.ellaza.rainbowbus.linecorrect;

import com.ellaza.rainbowbus.widget.DragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets a dragged station move, then puts originalStations and editedStations in the list's new
 * order, so that each stays index-aligned with stations.
 */
class StationDragListener implements DragListView.OnDropListener, DragListView.OnDropAfterListener {

	final LineCorrectFragment fragment;

	private List before;

	StationDragListener(LineCorrectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onStopDrop() {
		before = new ArrayList(fragment.stations);
		fragment.stationList.setOnDropAfterListener(this);
		return false;
	}

	@Override
	public void onDropAfter() {
		List original = new ArrayList(fragment.originalStations);
		List edited = new ArrayList(fragment.editedStations);
		fragment.originalStations.clear();
		fragment.editedStations.clear();
		for (Object station : fragment.stations) {
			int old = before.indexOf(station);
			fragment.originalStations.add(original.get(old));
			fragment.editedStations.add(edited.get(old));
		}
		fragment.stationsChanged = true;
	}
}
