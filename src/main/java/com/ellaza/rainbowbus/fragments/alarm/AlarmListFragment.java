/*
 * Lists the saved arrival alarms and offers three ways to add one: by station, by line, or by
 * lines near the current location. In onCreateView, bindViews shows either the alarm list or the
 * empty state based on the stored alarm count, and registers a receiver for the update-list
 * broadcast; onDestroyView unregisters it, so each view registers once. onStart reloads and sorts
 * the alarms from AlarmDb each time, and the same reload runs when the broadcast arrives. onStop
 * tells the optional OnFinishListener that the page is done.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import com.ellaza.rainbowbus.R;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.fragments.OnPoiSelectListener;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.service2.AlarmDb;
import com.ellaza.rainbowbus.service2.TimeComparator;

import java.util.Collections;
import java.util.List;

public class AlarmListFragment extends BaseFragment implements
		LocationListener, View.OnClickListener, OnPoiSelectListener {
	private View emptyLayout;
	private View contentLayout;
	private ListView alarmListView = null;
	private AlarmAdapter alarmAdapter = null;
	private BroadcastReceiver updateReceiver = new AlarmUpdateReceiver(this);
	/**
	 * Shared with AlarmAdapter and AlarmItemClickListener, and replaced by each loadAlarms call.
	 */
	List alarms;
	OnFinishListener owner;
	private AdapterView.OnItemClickListener itemClickListener = new AlarmItemClickListener(
			this);

	private void setEmptyState(boolean isEmpty) {
		if (isEmpty)
			this.retweetButton.setVisibility(View.VISIBLE);
		else
			this.retweetButton.setVisibility(View.GONE);
	}

	private void bindViews(View view) {
		this.emptyLayout = view.findViewById(R.id.linearLayoutHasAlarmData);
		this.contentLayout = view.findViewById(R.id.linearLayoutNoAlarmData);
		if (AlarmDb.getAlarmCount(this.activity) > 0) {
			showAlarms(true);
			setEmptyState(true);
		} else {
			showAlarms(false);
			setEmptyState(false);
		}
		this.alarmListView = ((ListView) view.findViewById(R.id.listViewAlarm));
		this.alarmListView.setOnItemClickListener(this.itemClickListener);
		view.findViewById(R.id.btnAddAlarm4Station).setOnClickListener(this);
		view.findViewById(R.id.btnAddAlarm4Line).setOnClickListener(this);
		view.findViewById(R.id.btnAddAlarm4AroundLine).setOnClickListener(this);
		this.activity.registerReceiver(this.updateReceiver,
				new IntentFilter("com.ellaza.rainbowbus.fragments.alarm.updatelist"));
	}

	/**
	 * true shows the view held in emptyLayout and hides contentLayout, because findViewById on a
	 * view also matches the view itself. false hides the title button with INVISIBLE, which wins
	 * over the GONE that setEmptyState set just before.
	 */
	private void showAlarms(boolean isShowAlarms) {
		if (isShowAlarms) {
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.contentLayout.findViewById(R.id.linearLayoutNoAlarmData).setVisibility(
					View.GONE);
			setEmptyState(true);
			this.rightImageButton.setVisibility(View.GONE);
			this.retweetButton.setText(R.string.alarm_add);
			this.retweetButton.setOnClickListener(this);
		} else {
			setEmptyState(false);
			this.retweetButton.setVisibility(View.INVISIBLE);
			this.emptyLayout.setVisibility(View.GONE);
			this.contentLayout.findViewById(R.id.linearLayoutNoAlarmData).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * Runs from onStart, so the title set in onCreateView is replaced by alarm_title once the page
	 * starts.
	 */
	private void initTitle() {
		this.titleView.setText(R.string.alarm_title);
		loadAlarms();
	}

	/**
	 * Needs alarmListView, which is bound in onCreateView before onStart or any broadcast can call
	 * this. A fresh adapter is built over the newly sorted list, so the adapter and the item
	 * listener both see the new list.
	 */
	final void loadAlarms() {
		this.alarms = AlarmDb.getAlarmList(this.activity);
		Collections.sort(this.alarms, new TimeComparator());
		this.alarmAdapter = new AlarmAdapter(this, this.alarms);
		this.alarmListView.setAdapter(this.alarmAdapter);
	}

	private void setTitleNearbyAlarm() {
		this.titleView.setText("彩虹公交-到站闹钟");
	}

	/**
	 * Redraws the rows so AlarmAdapter recomputes each distance from the latest location.
	 */
	@Override
	public void onLocationChanged(Location loc) {
		if (this.alarmAdapter != null)
			this.alarmAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the station button asks for a POI (request code 4), so the code is not checked; the
	 * chosen POI's name starts a station search.
	 */
	@Override
	public void onPoiSelected(int requestCode, OUTPoiObject poi) {
		this.activity.showStationSearch(poi.getName());
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void setOwner(OnFinishListener onFinishListener) {
		this.owner = onFinishListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAddAlarm4Station:
			this.activity.openPoiSearch(this, 4, "",
					this.activity.getString(R.string.search_station_hint));
			break;
		case R.id.btnAddAlarm4Line:
			this.activity.showLineSearch("", null);
			break;
		case R.id.btnAddAlarm4AroundLine:
			// When no location is known, a newly made Location with provider "cell" is passed
			// instead of null.
			if (this.activity.getCurrentLocation() == null)
				this.activity.showLineSearch("", new Location("cell"));
			else {
				this.activity.showLineSearch("", this.activity.getCurrentLocation());
			}
			break;
		case R.id.btnTitleRight:
			showAlarms(false);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.alert_add_station_name_dialog);
		setTitleNearbyAlarm();
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.activity.unregisterReceiver(this.updateReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isAdded())
			initTitle();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (this.owner != null)
			this.owner.onFinished();
	}
}
