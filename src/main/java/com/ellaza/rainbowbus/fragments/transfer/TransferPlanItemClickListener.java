/*
 * Item click handler for the plan list. A bus or subway entry shows a progress dialog and requests
 * that line's route for the current city, with requestResultCallback as the receiver. A walk or
 * empty entry opens the guide for the clicked position.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.adapter.TransferPlanAdapter.OnListViewItemClickListener;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * 列表项点击回调接口/
 */
class TransferPlanItemClickListener implements
		OnListViewItemClickListener {
	final FmTransferPlansUp plansUp;

	TransferPlanItemClickListener(FmTransferPlansUp fragment) {
		plansUp = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id, OUTTransferPlan transferPlan, TransferPlanBrief brief) {
		// Types other than the four listed do nothing.
		switch (brief.getType()) {
		case TransferPlanBrief.TYPE_BUS:
		case TransferPlanBrief.TYPE_SUBWAY:
			String lineName = brief.getLineName();
			String cityName = AppUtils.getCityName(plansUp.mMainActivity);
			// This listener only opens the dialog; nothing here closes it.
			plansUp.showProgressDialog(R.string.progress_title_requesting,
					R.string.progress_message_requesting);
			ActionDataHelper.requestRouteByLine(plansUp.mMainActivity, plansUp.asyncHttpPost,
					cityName, lineName, plansUp.requestResultCallback, null);
			break;
		case TransferPlanBrief.TYPE_WALK:
		case TransferPlanBrief.TYPE_NULL:
			// toGuide receives false and the clicked item's position in the list.
			plansUp.toGuide(false, position);
			break;
		}
	}
}
