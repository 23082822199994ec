package com.ellaza.rainbowbus.widget;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.http.TaskExecutor;

import java.util.List;

class StationItemClickListener implements AdapterView.OnItemClickListener {
	
	final ViewLinearLayoutStations stations;

	StationItemClickListener(ViewLinearLayoutStations stations) {
		this.stations = stations;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final List items = stations.stationAdapter.getItems();
		// History is saved on a background task while the click is reported at once, so the
		// callback never waits for the save.
		Thread t = new Thread(new SaveStationTask(this, items, position));
		TaskExecutor.getInstance().execute(t);
		stations.onItemClickListener.onItemClick(items.get(position));
	}
}
