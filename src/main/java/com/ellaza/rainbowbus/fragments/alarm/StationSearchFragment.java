/*
 * Searches stations by keyword so the user can tap one to add an alarm. setKeyword must be called
 * before the page starts, because onStart sends the keyword as it stands, and the request repeats
 * on every start. onResult2 wraps the returned list in StationAdapter2, which
 * StationSearchItemClickListener reads.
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
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;

public class StationSearchFragment extends BaseFragment implements
		View.OnClickListener {
	private ListView resultList;
	String keyword = "";
	/**
	 * Null until the first result arrives; the click listener checks for that.
	 */
	StationAdapter2 adapter;
	private AdapterView.OnItemClickListener itemClickListener = new StationSearchItemClickListener(
			this);

	private void bindViews(View view) {
		this.resultList = ((ListView) view.findViewById(R.id.listViewStations));
		this.resultList.setOnItemClickListener(this.itemClickListener);
	}

	private void initTitle() {
		this.titleView.setText("彩虹公交-站点搜索");
	}

	private void searchStations() {
		showLoading(R.string.loading_title, R.string.loading_message);
		BusDataStore.requestStationByKeyword(this.activity, this.httpTask,
				AppUtils.getCityName(this.activity), this.keyword, this.requestCallback);
	}

	@Override
	public void onResult2(Object result) {
		super.onResult2(result);
		// A null result shows an empty list rather than leaving the old rows.
		ArrayList data = result != null ? (ArrayList) result : new ArrayList();
		this.adapter = new StationAdapter2(this, data);
		this.resultList.setAdapter(this.adapter);
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleLeft:
			popBackStack();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.alert_dialog_progress);
		initTitle();
		bindViews(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		searchStations();
	}
}
