package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;

import java.util.List;

/**
 * The plans of FmTransferPlansFragment, one row a plan, filled by the fragment's initDetailView.
 */
class TransferPlanAdapter3 extends BaseAdapter {

	final FmTransferPlansFragment fragment;
	private final Context context;
	private final List plans;

	TransferPlanAdapter3(FmTransferPlansFragment fragment, Context context, List plans) {
		this.fragment = fragment;
		this.context = context;
		this.plans = plans;
	}

	public OUTTransferPlan getPlan(int position) {
		return (OUTTransferPlan) plans.get(position);
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public Object getItem(int position) {
		return getPlan(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_transfer_detail, parent, false);
		}
		return fragment.initDetailView(view, position, true);
	}
}
