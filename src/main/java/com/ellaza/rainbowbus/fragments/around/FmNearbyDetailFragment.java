/*
 * Shows a nearby station's details: a caller passes an OUTStation to setOutStation, onCreateView
 * binds the text view, and onStart fills it with the station's name and source, or a fallback
 * message when no station is set.
 */
package com.ellaza.rainbowbus.fragments.around;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

public class FmNearbyDetailFragment extends AbstractFragment implements View.OnClickListener {

	private TextView tv_detail_info;
	/**
	 * Stays null until setOutStation is called.
	 */
	private OUTStation mOutStation;

	public void setOutStation(OUTStation mOutStation) {
		this.mOutStation = mOutStation;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private void initHeaderView() {
		txtTitleCenter.setText("彩虹公交-周边详情");
	}

	private void initViews(View contentView) {
		tv_detail_info = (TextView) contentView.findViewById(R.id.tv_detail_info);
	}

	private void initData() {
		if (mOutStation != null) {
			String stationName = mOutStation.getStationName();
			String source = mOutStation.getSource();
			// Name "A" and source "B" show as two lines.
			tv_detail_info.setText(stationName + "\n" + source);
		} else {
			tv_detail_info.setText("无法获取详细信息");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_around_detail_layout);
		initHeaderView();
		// Binds tv_detail_info before onStart, so initData can use it.
		initViews(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on each start, refreshing the text from the current station.
		initData();
	}
}
