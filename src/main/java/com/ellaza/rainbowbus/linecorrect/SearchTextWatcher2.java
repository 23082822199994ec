package com.ellaza.rainbowbus.linecorrect;

import com.ellaza.rainbowbus.widget.DragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets a station of LineEditFragment be dragged, then puts originalStations in the list's new
 * order, so that it stays index-aligned with stations, and marks the line's structure changed.
 */
class SearchTextWatcher2 implements DragListView.OnDropListener, DragListView.OnDropAfterListener {
	final LineEditFragment fragment;
	private List before;

	SearchTextWatcher2(LineEditFragment fragment) {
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
		fragment.originalStations.clear();
		for (Object station : fragment.stations) {
			fragment.originalStations.add(original.get(before.indexOf(station)));
		}
		fragment.hasStructureChange = true;
	}
}
