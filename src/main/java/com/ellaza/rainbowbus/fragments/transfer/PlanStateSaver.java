/*
 * Saves the fragment's eight plan lists, its walk mode and its start and end points as a
 * TransferState under the package name. The same state is also written as an offline copy, which
 * OfflinePlanLoader later reads.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.util.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

class PlanStateSaver implements Runnable
{
	final TransferFragment owner;

	PlanStateSaver(TransferFragment fragment)
	{
		owner = fragment;
	}

	public void run()
	{
		boolean hasPlans = false;
   	    TransferState st = new TransferState();
        // The lists are added in a fixed order, four main lists then their four alternates, and a
        // reader of the state must use the same order.
        List planLists = new ArrayList();
        planLists.add(owner.subwayPlans);
        planLists.add(owner.nonstopPlans);
        planLists.add(owner.shortWalkPlans);
        planLists.add(owner.fastestPlans);
        planLists.add(owner.subwayPlansAlt);
        planLists.add(owner.nonstopPlansAlt);
        planLists.add(owner.shortWalkPlansAlt);
        planLists.add(owner.fastestPlansAlt);
        st.setLists(planLists);
        // The walk mode is stored in the state's dirty flag.
        st.setDirty(owner.walkMode);
        st.setStart(owner.startPoint);
        st.setEnd(owner.endPoint);
        ProcessUtil.saveState(st, owner.activity.getPackageName());

        // the offline copy is only written when at least one list holds plans
        for (int i = 0; i < planLists.size(); i++)
		{
			// Null lists are skipped, and any non-empty list is enough to set hasPlans.
			if (planLists.get(i) != null)
			{
				if (((List) planLists.get(i)).size() > 0)
				{
					hasPlans = true;
					break;
				}
			}
		}
		if (hasPlans)
		{
			ProcessUtil.saveOfflineState(st, owner.activity.getPackageName());
		}
	}
}
