/*
 * Rebuilds transfer plans from a stored offline record after a short pause and tells the
 * fragment's UI handler to show them. The parsed plans replace currentPlans before message 3 is
 * sent.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.db.OffLineTransferBean;
import com.ellaza.rainbowbus.parser.TransferPlanHandler;

class OfflinePlanLoader implements Runnable
{
	final TransferFragment owner;
	private final OffLineTransferBean bean;

	OfflinePlanLoader(TransferFragment fragment, OffLineTransferBean transferBean)
	{
		owner = fragment;
		bean = transferBean;
	}

	public void run()
	{
        try
		{
			// The 300 ms pause comes before parsing; an interruption is logged and parsing still
			// goes on.
			Thread.sleep(300);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
        owner.currentPlans = TransferPlanHandler.parseTransferPlans(bean.getResultInfo(), bean.getCityName());
        // PlanResultHandlerCallback handles message 3 by calling showPlanList.
        owner.uiHandler.sendEmptyMessage(3);
	}
}
