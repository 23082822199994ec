/*
 * Shows a transfer plan as pages in a ViewPager. setData must be called before the view is
 * created, because initViews passes its plan and start and end points to SubwayPlanAdapter and
 * opens the page at position. Without it, the adapter gets nulls and page 0 opens.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.SubwayPlanAdapter;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.marker.Marker;

public class FmSubwayDetail extends AbstractFragment implements Marker {

	/**
	 * Index of the page opened first; stays 0 unless setData sets it.
	 */
	private int position = 0;
	private TransferPlan transferPlan;
	private OUTPoiObject startPoint;
	private OUTPoiObject endPoint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_subway_plan_detail);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		setToggleView(true);
		ViewPager viewPager = (ViewPager)view.findViewById(R.id.view_Pager);
		txtTitleCenter.setText("换乘方案");
		// This fragment fills two of the adapter's arguments, one of them as itself and one
		// through its Marker type.
		viewPager.setAdapter(new SubwayPlanAdapter(mMainActivity, this, this, viewPager, transferPlan, startPoint, endPoint));
		viewPager.setCurrentItem(position);
	}

	public void setData(TransferPlan transferPlan, OUTPoiObject startPoint, OUTPoiObject endPoint, int position) {
		this.transferPlan = transferPlan;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.position = position;
	}
	
	/**
	 * The Marker callback has an empty body here, so a call to it has no effect in this fragment.
	 */
	@Override
	public void toGuide(boolean gps, int position) {
	}
	
}
