/*
 * Lets the user pick a bus line for an arrival alarm, either from lines near a given location or
 * from a line search. When setLocation was called before onStart, initData requests nearby lines
 * and hides the line-name field. Otherwise that field opens a search suggestion of type 3, and its
 * result requests lines by name. Both requests report through requestResultCallback to onSuccess,
 * which fills the list with an AlarmLinesAdapter. Picking a line opens the station selection list
 * with this fragment passed along, and onChangedSuccess closes the progress dialog and goes back.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.ISearchSuggest;
import com.ellaza.rainbowbus.fragments.transfer.IOnItemClickListener;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

public class FmAlarmLinesSelectListFragment extends AbstractFragment
		implements View.OnClickListener, ISearchSuggest, AlarmChangeStation,
		IOnItemClickListener {
	private TextView txtLineName;

	private ListView viewLinearLayoutLines = null;

	AlarmLinesAdapter myLineAdapter;

	/**
	 * Set through setLocation before onStart; while it is null, the screen stays in line-search
	 * mode.
	 */
	private Location mLocation;

	private AdapterView.OnItemClickListener onItemClickListener = new AlarmLineItemClickListener(
			this);

	private void initData() {
		if (mLocation != null) {
			showProgressDialog(R.string.dialog_title_load_string,
					R.string.dialog_loading_string);
			txtLineName.setVisibility(View.GONE);
			// This runs in onStart, after onCreateView has set the search title, so this title
			// replaces that one.
			txtTitleCenter.setText("彩虹公交-附近线路");
			// Degrees are scaled by 100000 and truncated to int, so a longitude of 120.5 becomes
			// 12050000.
			ActionDataHelper.requestAroundLines(mMainActivity, asyncHttpPost,
					(int) (mLocation.getLongitude() * 100000),
					(int) (mLocation.getLatitude() * 100000),
					AppUtils.getCityName(mMainActivity), requestResultCallback);
		}

	}

	private void initHeaderView() {
		txtTitleCenter.setText("彩虹公交-线路搜索");

	}

	private void initViews(View mainView) {
		viewLinearLayoutLines = (ListView) mainView
				.findViewById(R.id.alarmlinelist);
		viewLinearLayoutLines.setOnItemClickListener(this.onItemClickListener);
		txtLineName = (TextView) mainView.findViewById(R.id.txtLineName);
		mainView.findViewById(R.id.txtLineName).setOnClickListener(this);

	}

	@Override
	public void onChangedSuccess() {
		this.dissProgressDialog();
		this.onClickListenerBack();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txtLineName) {
			// Search type 3 tags the result for onResultSuccess; the field's hint is passed on as
			// the search hint.
			getMyFragmentManager().addFragmentOfSearchSuggest(this, 3, "",
					txtLineName.getHint().toString());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = super.onCreateView(inflater, container,
				savedInstanceState);
		super.setContentView(mainView, R.layout.fm_alarm_linelist);
		initHeaderView();
		initViews(mainView);
		return mainView;
	}

	@Override
	public void onItemClick(Object object) {
		String code = null;
		String name = null;
		String cityCodes = null;
		// Both item types yield the same three values: the line name as code, the common name and
		// the city; any other object is ignored.
		if (object instanceof PassLine) {
			PassLine passLine = (PassLine) object;
			code = passLine.getLineName();
			name = passLine.getCommon_name();
			cityCodes = passLine.getCityName();
		} else if (object instanceof OUTLine) {
			OUTLine outLine = (OUTLine) object;
			code = outLine.getLineName();
			name = outLine.getCommonName();
			cityCodes = outLine.getCityName();
		} else {
			return;
		}
		this.getMyFragmentManager().addFragmentOfAlarmStationsSelectList(code,
				name, cityCodes, this);
	}

	@Override
	public void onResultSuccess(int searchType, OUTPoiObject poiObject) {
		// Only results of this screen's search type that have a non-empty name trigger a line
		// lookup.
		if (3 == searchType
				&& !poiObject.getName().equals("")) {
			showProgressDialog(R.string.dialog_title_load_string,
					R.string.dialog_loading_string);
			txtLineName.setText(poiObject.getName());
			ActionDataHelper.requestListOnMap(mMainActivity,
					asyncHttpPost, AppUtils.getCityName(mMainActivity),
					poiObject.getName(), this.requestResultCallback);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		this.initData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object responseObject) {
		super.onSuccess(responseObject);
		List<PassLine> listLines = (List<PassLine>) responseObject;
		// A null response leaves the current list in place; an empty one shows a toast and still
		// installs an empty adapter, which clears the old rows.
		if (listLines != null) {
			if (listLines == null || listLines.size() == 0) {
				baseToast(mMainActivity, mMainActivity
						.getString(R.string.alarm_has_no_line_string),
						Toast.LENGTH_LONG);
			}
			myLineAdapter = new AlarmLinesAdapter(this, listLines);
			viewLinearLayoutLines.setAdapter(myLineAdapter);
		}
	}

	public void setKeyword(String keyword) {

	}

	/**
	 * Must be called before onStart to get the nearby-lines mode.
	 */
	public void setLocation(Location mLocation) {
		this.mLocation = mLocation;
	}

}
