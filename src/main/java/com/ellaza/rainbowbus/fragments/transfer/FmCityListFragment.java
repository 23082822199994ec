/*
 * Shows provinces and cities for choosing a city. On each start initData shows a progress dialog
 * and runs CityListLoader on TaskExecutor. A message to the handler then makes HandlerCallback
 * build the list and search adapters from cityList and historyList. Choosing a city, from the list
 * or from a suggestion, reports the province and city to ICityChangedListener and then calls
 * goBack. goBack leaves the page and requests the city list for the current city name, with
 * RealtimeUpdateCallback receiving the result. The right title button opens offline map
 * management.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.city.CityLoader;
import com.ellaza.rainbowbus.db.DBCityModel;
import com.ellaza.rainbowbus.downloadmap.RsfManageActivity;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.ICityChangedListener;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市列表
 */
public class FmCityListFragment extends AbstractFragment implements
		OnClickListener {

	AutoCompleteTextView mAutoCompleteTextView;
	ExpandableListView mExpandableListView;

	ICityChangedListener mIcChangedListener;

	OnChildClickListener childClickListener = new CityListChildClickListener(
			this);

	/**
	 * It leaves the page first and then starts the request, so the result reaches resultCallback
	 * after the fragment is already off screen.
	 */
	final void goBack() {
		onBackPress();
		CityLoader.requestCityList(mMainActivity, asyncHttpGet, AppUtils.getCityName(getActivity()), resultCallback);
	}

	/**
	 * These are shared between the loader and HandlerCallback, which reads cityList and
	 * historyList from them.
	 */
	List<DBCityModel> cityList = new ArrayList<DBCityModel>();
	HashMap<String, List<DBCityModel>> cityMap = new HashMap<String, List<DBCityModel>>();
	/**
	 * Raw list that feeds the suggestion adapter of the search box.
	 */
	List historyList = new ArrayList();
	
	/**
	 * The Handler.Callback form means every message is handled by HandlerCallback, whatever its
	 * what code.
	 */
	Handler handler = new Handler(new HandlerCallback(this));

	private void initData() {
		showProgressDialog(R.string.dialog_message,
				R.string.progress_getdata_message);
		Thread job = new Thread(new CityListLoader(this));
		TaskExecutor.getInstance().execute(job);
	}

	private void initHeaderView() {
		txtTitleCenter.setText(R.string.cl_text_title_city_list);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("离线地图下载");
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
	}

	private void initViews(View fragmentView) {
		mExpandableListView = (ExpandableListView) fragmentView
				.findViewById(R.id.listView_citys);
		imgBtnTitleLeft.setOnClickListener(this);
		mAutoCompleteTextView = (AutoCompleteTextView) fragmentView
				.findViewById(R.id.city_name);
		mMainActivity.setViewOnTouchListener(mExpandableListView);
		mExpandableListView.setOnChildClickListener(childClickListener);
	}

	@Override
	public void onBackPress() {
		super.onBackPress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnTitleLeft: {
				goBack();
				break;
			}
			case R.id.btnTitleRight: {
				Intent mapDownLoad = new Intent(mMainActivity,
						RsfManageActivity.class);
				startActivity(mapDownLoad);
				MapMobclickAgent.onEvent(mMainActivity,
						"more", "离线地图");
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View International_Flight_View = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(International_Flight_View, R.layout.city_expandablelist);

		initHeaderView();
		initViews(International_Flight_View);
		return International_Flight_View;
	}

	/**
	 * initData runs on every start, so the list is loaded again and the progress dialog shown
	 * again each time the page comes back.
	 */
	@Override
	public void onStart() {
		super.onStart();
		initData();
	}

	public void setCityChangedListener(ICityChangedListener cityChangedListener) {
		mIcChangedListener = cityChangedListener;
	}

	/**
	 * Created with the fragment and used by goBack when it requests the city list.
	 */
	ResultCallback resultCallback = new RealtimeUpdateCallback(this);

	/** Shows the loaded provinces and their cities, and the city suggestions of the search box. */
	static class HandlerCallback implements Handler.Callback {
		final FmCityListFragment fragment;

		HandlerCallback(FmCityListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean handleMessage(Message msg) {
			FmCityListFragment f = fragment;
			// The dialog is dismissed before the activity check, so it is closed even when the
			// fragment has already been detached.
			f.dissProgressDialog();
			if (f.getActivity() == null) {
				return false;
			}
			f.mExpandableListView.setAdapter(new CityExpandableAdapter(f));
			// Group 0 is expanded only when there is at least one city, so an empty load does not
			// try to expand a group that is not there.
			if (f.cityList.size() > 0) {
				f.mExpandableListView.expandGroup(0);
			}
			CityListAdapter suggestAdapter = new CityListAdapter(f, f.mMainActivity,
					R.layout.item_simple_list_1, f.historyList);
			f.mAutoCompleteTextView.setAdapter(suggestAdapter);
			f.mAutoCompleteTextView.setOnItemClickListener(new SuggestClickListener(f,
					suggestAdapter));
			// Returning false lets Handler.handleMessage run as well; a plain Handler does nothing
			// there.
			return false;
		}
	}

	/** A suggested city is chosen like a city of the list. */
	static class SuggestClickListener implements AdapterView.OnItemClickListener {
		final FmCityListFragment fragment;
		final CityListAdapter adapter;

		SuggestClickListener(FmCityListFragment fragment, CityListAdapter adapter) {
			this.fragment = fragment;
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position is looked up in the adapter's own cities list, not in historyList.
			DBCityModel city = (DBCityModel) adapter.cities.get(position);
			if (fragment.mIcChangedListener != null) {
				fragment.mIcChangedListener.onCityChangedListener(city.getProvinceName(),
						city.getCityName());
			}
			// The listener is told first and goBack runs next, even when no listener has been set.
			fragment.goBack();
		}
	}
}
