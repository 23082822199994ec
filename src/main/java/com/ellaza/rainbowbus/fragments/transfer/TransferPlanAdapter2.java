package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;

import java.util.List;

/**
 * The city plans to or from the station of FmTrainsPlanDetailFragment: one row a plan, its lines
 * joined by arrows over its time and distance.
 */
class TransferPlanAdapter2 extends BaseAdapter {

	final FmTrainsPlanDetailFragment fragment;
	private final Context context;
	private final List plans;

	TransferPlanAdapter2(FmTrainsPlanDetailFragment fragment, Context context, List plans) {
		this.fragment = fragment;
		this.context = context;
		this.plans = plans;
	}

	public OUTTransferPlan getPlan(int position) {
		return (OUTTransferPlan) plans.get(position);
	}

	@Override
	public int getCount() {
		return plans == null ? 0 : plans.size();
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
			view = View.inflate(context, R.layout.item_transfer_plan, null);
		}
		OUTTransferPlan plan = getPlan(position);
		StringBuilder lines = new StringBuilder();
		for (Object detail : plan.getLinedetails()) {
			if (lines.length() > 0) {
				lines.append(" → ");
			}
			lines.append(((OUTTransferPlan.LineDetail) detail).getShorname());
		}
		((TextView) view.findViewById(R.id.tv_plan_lines)).setText(lines);
		((TextView) view.findViewById(R.id.tv_plan_info)).setText("约" + plan.getTime() + "分钟  "
				+ plan.getDistance() + "公里");
		return view;
	}
}
