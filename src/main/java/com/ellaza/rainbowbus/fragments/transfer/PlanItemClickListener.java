package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.jsonobject.AdvertInfo;
import com.ellaza.rainbowbus.jsonobject.CorrectionItem;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;

import java.util.HashMap;

class PlanItemClickListener implements AdapterView.OnItemClickListener
{
	final TransferFragment owner;

	PlanItemClickListener(TransferFragment fragment)
	{
		owner = fragment;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		owner.enabledFlag = true;

		// The last row is the correction entry, matching PlanListAdapter.
		if (position == owner.planAdapter.getCount() - 1)
		{
			CorrectionItem corrinten = new CorrectionItem();
			corrinten.setCity(owner.endPoint.getCity());
			corrinten.setOrigin(owner.startPoint.getName());
			corrinten.setFinish(owner.endPoint.getName());
			corrinten.setType("1");
			corrinten.setLine("换成方案页面");
			owner.activity.submitCorrection(corrinten);
		} else
		{
			// Positions past currentPlans map into detailList: with 3 plans, position 4 opens
			// detailList item 1. An empty detailList makes every row a plan.
			if (position < owner.currentPlans.size() || owner.detailList.size() == 0)
			{
				OUTTransferPlan outttransferplan = owner.planAdapter.getPlan(position);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("mOUTTransferPlan", outttransferplan);
				map.put("startPoint", owner.startPoint);
				map.put("endPoint", owner.endPoint);
				owner.activity.showTransferPlan(map);
			} else
			{
				AdvertInfo adinfo = (AdvertInfo) owner.detailList.get(position - owner.currentPlans.size());
				owner.activity.openAdvert(adinfo, "换乘方案");
			}
		}
	}
}
