/*
 * Finds bus lines for adding an alarm, either near a given location or by a name picked in the POI
 * search. onStart runs the nearby search whenever setLocation supplied a location. A tap on the
 * search box opens the POI search with request code 3, and the chosen name starts a route-name
 * query. onResult2 turns a returned List into a LineAdapter. A tapped or directly delivered line
 * opens its stations with this fragment passed along, and refresh closes both the loading dialog
 * and this page.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import com.ellaza.rainbowbus.R;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.fragments.OnPoiSelectListener;
import com.ellaza.rainbowbus.fragments.transfer.DataCallback;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

public class LineSearchFragment extends BaseFragment implements
		View.OnClickListener, OnRefreshListener, OnPoiSelectListener,
		DataCallback {
	private ListView listView;
	private TextView searchBox;
	/**
	 * Null means a plain name search, and the nearby search is skipped.
	 */
	private Location location;
	LineAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener = new LineItemClickListener(
			this);

	private void bindViews(View view) {
		this.listView = ((ListView) view.findViewById(R.id.listViewLines));
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.searchBox = ((TextView) view.findViewById(R.id.edtLineName));
		view.findViewById(R.id.edtLineName).setOnClickListener(this);
	}

	private void initTitle() {
		this.titleView.setText("彩虹公交-线路搜索");
	}

	private void searchNearbyLines() {
		if (this.location != null) {
			showLoading(R.string.loading_title, R.string.loading_message);
			this.searchBox.setVisibility(View.GONE);
			this.titleView.setText("彩虹公交-附近线路");
			// Coordinates are sent as integers scaled by 100000 and truncated; for example,
			// longitude 116.397128 becomes 11639712.
			BusDataStore.requestNearLines(this.activity, this.httpTask,
					(int) (this.location.getLongitude() * 100000.0D),
					(int) (this.location.getLatitude() * 100000.0D),
					AppUtils.getCityName(this.activity), this.requestCallback);
		}
	}

	@Override
	public void refresh() {
		dismissLoading();
		popBackStack();
	}

	@Override
	public void onPoiSelected(int requestCode, OUTPoiObject poi) {
		switch (requestCode) {
		case 3:
			// An empty name is ignored and no request is made.
			if (poi.getName().equals(""))
				return;
			showLoading(R.string.loading_title, R.string.loading_message);
			this.searchBox.setText(poi.getName());
			BusDataStore.requestRouteNames(this.activity, this.httpTask,
					AppUtils.getCityName(this.activity), poi.getName(),
					this.requestCallback);
		}
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	@Override
	public void onResult2(Object result) {
		super.onResult2(result);
		List data = (List) result;
		// A null result leaves the current list in place. An empty list shows a toast but still
		// replaces the adapter, which clears the old rows.
		if (data != null) {
			if ((data == null) || (data.size() == 0)) {
				showToast(this.activity, this.activity.getString(R.string.no_line_found), Toast.LENGTH_LONG);
			}
			this.adapter = new LineAdapter(this, data);
			this.listView.setAdapter(this.adapter);
		}
	}

	public void setKeyword(String keyword) {
	}

	/**
	 * Opens the stations of a single line delivered directly, handling the same two types the
	 * adapter accepts; other types are ignored.
	 */
	@Override
	public void onResult(Object result) {
		if ((result instanceof PassLine)) {
			PassLine l = (PassLine) result;
			this.activity.showLineStations(l.getLineName(), l.getCommon_name(), this);
		} else if ((result instanceof OUTLine)) {
			OUTLine l = (OUTLine) result;
			this.activity.showLineStations(l.getLineName(), l.getCommonName(), this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.edtLineName)
			this.activity.openPoiSearch(this, 3, "", this.searchBox.getHint().toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.alarm_distance_dialog);
		initTitle();
		bindViews(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to this page repeats the nearby request.
		searchNearbyLines();
	}
}
