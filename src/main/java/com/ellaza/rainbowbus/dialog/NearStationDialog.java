package com.ellaza.rainbowbus.dialog;

import android.graphics.Point;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.around.FmNearStationFragment;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * A station tapped on the old nearby map: its name and the lines that stop there. A line opens
 * its detail, the walk button the walking route from the current fix to the station.
 */
public class NearStationDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	FmNearStationFragment fragment;
	NearDetailBean.Station station;
	String[] lineNames;
	CustomProgressDialog dialog;

	public void showDialog(FmNearStationFragment fragment, NearDetailBean.Station station) {
		this.fragment = fragment;
		this.station = station;
		lineNames = station.routeNames == null ? new String[0] : station.routeNames.split(",");
		dialog = CustomProgressDialog.createDialog(fragment.getActivity(), R.layout.dialog_near_station);
		((TextView) dialog.findViewById(R.id.txt_near_station_name)).setText(station.name);
		ListView lines = (ListView) dialog.findViewById(R.id.lv_near_station_lines);
		lines.setAdapter(new ArrayAdapter<String>(fragment.getActivity(),
				android.R.layout.simple_list_item_1, lineNames));
		lines.setOnItemClickListener(this);
		dialog.findViewById(R.id.btn_near_station_walk).setOnClickListener(this);
		dialog.findViewById(R.id.btn_near_station_close).setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		fragment.searchRouteByLineName(lineNames[position]);
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() == R.id.btn_near_station_walk) {
			Point point = AppUtils.parsePoint(station.stationLonlat);
			fragment.toWalkMap(point.x, point.y, station.name);
		}
	}
}
