/*
 * Fetches place suggestions for a keyword in the current city and lists them so the user can
 * choose a location for an alarm. setKeyword has to be called before onStart, which sends the
 * suggest request each time the fragment starts. onSuccess then sets a fresh AlarmSuggestAdapter
 * over the returned OUTPoiObject list.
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
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import com.ellaza.rainbowbus.util.AppUtils;
import java.util.ArrayList;

public class FmAlarmSuggestListFragment extends AbstractFragment implements
		View.OnClickListener {

	String keywork = "";

	private ListView listView;
	AlarmSuggestAdapter myStationAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(rootView, R.layout.fragment_alarm_stationselectlist);
		initHeaderView();
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		initData();
	}

	private void initData() {
		showProgressDialog(R.string.wait, R.string.httpwaiting);
		// Here the keyword comes before the city, the reverse of the argument order in the station
		// search request.
		ActionDataHelper.requestPoiSuggest(mMainActivity, asyncHttpPost,keywork,AppUtils.getCityName(mMainActivity),requestResultCallback);
	}

	public void setKeyword(String keywork) {
		this.keywork = keywork;
	}

	private void initHeaderView() {
		txtTitleCenter.setText("\u5f69\u8679\u516c\u4ea4-\u4f4d\u7f6e\u641c\u7d22");
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listViewStations);
		listView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * The listener is handed this fragment and created before initViews attaches it.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AlarmSuggestItemClickListener(
			this);

	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		// The cast is unchecked, and each response replaces the previous adapter.
		ArrayList<OUTPoiObject> stations = (ArrayList<OUTPoiObject>) data;
		myStationAdapter = new AlarmSuggestAdapter(this, stations);
		listView.setAdapter(myStationAdapter);
	}

	@Override
	public void onClick(View view) {
		// Only the back id is handled; other ids do nothing.
		switch (view.getId()) {
		case R.id.back: // 返回
			onClickListenerBack();
			break;
		default:
			break;
		}
	}

}
