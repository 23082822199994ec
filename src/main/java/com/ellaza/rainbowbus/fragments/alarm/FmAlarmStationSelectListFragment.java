/*
 * Shows the stations of one bus line as a list for picking an alarm stop. The caller sets the
 * line, its common name and the city with setLineName before the fragment starts. onStart then
 * requests the route once, and onSuccess caches its stations in mData, so a later onStart rebuilds
 * the adapter from that cache without a new request. Item clicks go to a
 * StationSelectItemClickListener built with this fragment, and destroying the view notifies the
 * registered IAlarmManager.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;

import com.ellaza.rainbowbus.util.AppUtils;
import java.util.List;

/**
 * 站点选择页面
 */
public class FmAlarmStationSelectListFragment extends AbstractFragment{
	String lineName = "";// 选择的线路名称
	String commandName="";//线路的通用名称
	private String cityName;
	
	private ListView listViewStations;//数据源
	AlarmChangeStation alarmChangeStation;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(rootView, R.layout.fragment_alarm_stationselectlist);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// isAdded keeps data from loading while the fragment is detached from its activity.
		if (isAdded()) {
			initData();
		}
	}

	private void initData() {
		// mData stays null until the first successful response, so only that first start shows the
		// progress dialog and sends the request. An empty cityName falls back to the city from
		// AppUtils.
		if(mData==null){
			showProgressDialog(R.string.wait, R.string.httpwaiting);
			ActionDataHelper.requestRouteByLine(mMainActivity,asyncHttpPost,AppUtils.isEmpty(cityName) ? AppUtils.getCityName(mMainActivity) : cityName, lineName, requestResultCallback, null);
		}else{
			StationSelectListAdapter myStationAdapter = new StationSelectListAdapter(
					this, mData);
			listViewStations.setAdapter(myStationAdapter);
		}
		
	}

	public void setLineName(String lineName, String commandName, String cityName) {
		this.lineName = lineName;
		this.commandName=commandName;
		this.cityName = cityName;
	}

	/**
	 * 初始化View控件
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		txtTitleCenter.setText("\u5230\u7ad9\u95f9\u949f-\u7ad9\u70b9\u5217\u8868");
		listViewStations = (ListView) view.findViewById(R.id.listViewStations);
		listViewStations.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * The listener is created at construction, before onCreateView, so initViews can attach it. It
	 * receives this fragment.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new StationSelectItemClickListener(this);


	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
			OUTRoute stationResult = (OUTRoute) data;
			// A null response, or one without a route, leaves mData null and the list unchanged,
			// so the next onStart requests again.
			if(stationResult!=null&&stationResult.getRoute()!=null){
				mData= stationResult.getRoute().getStations();
				StationSelectListAdapter myStationAdapter = new StationSelectListAdapter(
						this, mData);
				listViewStations.setAdapter(myStationAdapter);
			}
	}
	
	List mData;

	private IAlarmManager iAlarmManager;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Registering a manager is optional, so it is notified only when one was set.
		if (iAlarmManager != null) {
			iAlarmManager.onAlarmManagerClosed();
		}
	}

	public void setIAlarmManager(IAlarmManager iAlarmManager) {
		this.iAlarmManager = iAlarmManager;
	}

	public void setOnChangedStation(AlarmChangeStation alarmChangeStation) {
		this.alarmChangeStation = alarmChangeStation;
	}
}
