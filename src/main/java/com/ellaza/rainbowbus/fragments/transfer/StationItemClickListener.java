package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.http.TaskExecutor;

import java.util.List;

class StationItemClickListener implements AdapterView.OnItemClickListener {
	
	final FmTransferFragment stations;

	StationItemClickListener(FmTransferFragment stations) {
		this.stations = stations;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final List items = stations.myStationAdapter.getItems();
		// History is saved on a background task while the click is reported at once, so the
		// callback never waits for the save.
		Thread t = new Thread(new SaveStationTask(this, items, position));
		TaskExecutor.getInstance().execute(t);
		stations.onItemClick(items.get(position));
	}
}
