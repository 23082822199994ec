/*
 * Searches stations by keyword in the current city and lists them for the alarm flow. setKeyword
 * must be called before the fragment starts, because onStart sends the request with whatever
 * keywork holds at that moment. onSuccess replaces the list adapter with the returned stations.
 * Nothing is cached, so every onStart shows the progress dialog and issues a new request.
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
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import com.ellaza.rainbowbus.util.AppUtils;
import java.util.ArrayList;

/**
 * 站点选择页面
 */
public class FmAlarmStationsListFragment extends AbstractFragment implements
		View.OnClickListener {

	String keywork = "";

	private ListView listView;
	StationListAdapter myStationAdapter;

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
		ActionDataHelper.requestDirectStationList(mMainActivity, asyncHttpPost, 
				AppUtils.getCityName(mMainActivity), keywork, requestResultCallback);
	}

	public void setKeyword(String keywork) {
		this.keywork = keywork;
	}

	private void initHeaderView() {
		txtTitleCenter.setText("\u5f69\u8679\u516c\u4ea4-\u7ad9\u70b9\u641c\u7d22");
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listViewStations);
		listView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * The listener is built at construction, so it already exists when initViews attaches it to
	 * the list.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new StationsItemClickListener(
			this);

	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		// The response is cast unchecked to ArrayList<OUTStation>, and each response gets a new
		// adapter.
		ArrayList<OUTStation> stations = (ArrayList<OUTStation>) data;
		myStationAdapter = new StationListAdapter(this, stations);
		listView.setAdapter(myStationAdapter);
	}

	@Override
	public void onClick(View view) {
		// Only the back id is handled; any other id is ignored.
		switch (view.getId()) {
		case R.id.back: // 返回
			onClickListenerBack();
			break;
		default:
			break;
		}
	}

}
