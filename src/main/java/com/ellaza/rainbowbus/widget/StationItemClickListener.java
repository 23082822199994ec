package com.ellaza.rainbowbus.widget;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.net.TaskExecutor;

import java.util.List;

/**
 * A tapped row of ViewLinearLayoutStations: StationSelectTask saves the station to the history
 * while the click is reported at once.
 */
class StationItemClickListener implements AdapterView.OnItemClickListener {

	StationItemClickListener(ViewLinearLayoutStations stations) {
		this.stations = stations;
	}

	final ViewLinearLayoutStations stations;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		List items = stations.adapter.getItems();
		Thread newThread = new Thread(new StationSelectTask(this, items, position));
		TaskExecutor.getInstance().execute(newThread);
		stations.itemClickListener.onResult(items.get(position));
	}
}
