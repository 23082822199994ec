/*
 * Shows the stations of one line so the user can tap one to set an alarm. Callers set the line
 * with setLine, and optionally a listener with setListener, before the page starts. onStart then
 * requests the route by line name, and onResult2 keeps its station list and shows it. The list is
 * kept, so later starts show the cached stations without a new request.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import com.ellaza.rainbowbus.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

public class StationListFragment extends BaseFragment {
	private ListView listView;
	private OnFinishListener refreshListener;
	String lineName = "";
	String lineCommonName = "";
	OnRefreshListener listener;
	/**
	 * Null until the route arrives; StationItemClickListener reads it by position.
	 */
	List stations;
	private AdapterView.OnItemClickListener itemClickListener = new StationItemClickListener(
			this);

	private void bindViews(View view) {
		this.titleView.setText("到站闹钟-站点列表");
		this.listView = ((ListView) view.findViewById(R.id.listViewStations));
		this.listView.setOnItemClickListener(this.itemClickListener);
	}

	private void loadStations() {
		if (this.stations == null) {
			showLoading(R.string.loading_title, R.string.loading_message);
			BusDataStore.requestRouteByRouteName(this.activity, this.httpTask,
					AppUtils.getCityName(this.activity), this.lineName,
					this.requestCallback);
		} else {
			this.listView.setAdapter(new StationAdapter(this, this.stations));
		}
	}

	public void setListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult2(Object result) {
		super.onResult2(result);
		OUTRoute line = (OUTRoute) result;
		// A missing route leaves stations null, so the next start requests it again.
		if ((line == null) || (line.getRoute() == null))
			return;
		this.stations = line.getRoute().getStations();
		this.listView.setAdapter(new StationAdapter(this, this.stations));
	}

	public void setLine(String lineName, String commonName) {
		this.lineName = lineName;
		this.lineCommonName = commonName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.alert_dialog_progress);
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (this.refreshListener != null)
			this.refreshListener.onFinished();
	}

	@Override
	public void onStart() {
		super.onStart();
		// isAdded keeps the load from starting while the fragment is not attached to an activity.
		if (isAdded())
			loadStations();
	}
}
