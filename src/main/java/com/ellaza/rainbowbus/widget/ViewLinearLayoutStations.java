/*
 * Vertical layout holding one MListView of stations, built the same way as the lines layout. On
 * construction it shows saved station history from BusDataStore. updateStations with a list shows
 * those stations for a city, and a null list reloads the history. Item clicks go to
 * StationItemClickListener, created with this layout, and the adapter, context and
 * itemClickListener fields stay package-visible.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ellaza.android.widget.MListView;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.transfer.DataCallback;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.service2.BusDataStore;

import java.util.List;

public class ViewLinearLayoutStations extends LinearLayout {
	
	Context context;
	
	private MListView listView;
	
	String city = "";
	
	private List stations;
	
	/**
	 * Replaced on every load or update, so it always refers to what the list currently shows.
	 */
	StationsAdapter adapter;
	
	DataCallback itemClickListener;
	
	public ViewLinearLayoutStations(Context context) {
		super(context);
		initView(context);
	}

	public ViewLinearLayoutStations(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	final void loadStations() {
		this.stations = BusDataStore.getStationHistories(context);
		// When history exists, an empty OUTStation is appended to the returned list as an extra
		// last row, and only then is setShowMore(true) set.
		if (stations.size() == 0) {
			adapter = new StationsAdapter(this, stations);
		} else {
			stations.add(new OUTStation());
			adapter = new StationsAdapter(this, stations);
			adapter.setShowMore(true);
		}
		bindAdapter(stations);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_transferline_linearlayout, this, true);
		listView = (MListView) findViewById(R.id.projectListView);
		listView.setOnItemClickListener(new StationItemClickListener(this));
		loadStations();
	}

	private void bindAdapter(List stationList) {
		listView.setAdapter(adapter);
	}

	/**
	 * A null list reloads the history and leaves the city unchanged; any other list is shown as
	 * given, with no extra row.
	 */
	public void updateStations(List stations, String city) {
		if (stations == null) {
			loadStations();
		} else {
			this.city = city;
			adapter = new StationsAdapter(this, stations);
			adapter.setShowMore(false);
			bindAdapter(stations);
		}
	}

	public MListView getCurrentListView() {
		return listView;
	}
	
	/**
	 * Stores the DataCallback that tapped stations are handed to, kept in a package-visible field.
	 */
	public void setOnItemClickListener(DataCallback itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
