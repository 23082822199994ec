/*
 * Handles the transfer fragment's UI messages. Message 0 either loads cached plans or starts a new
 * search, message 1 shows the plan list with the taxi-fare summary or a hint, message 2 shows the
 * empty message and message 3 only shows the plan list.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CommonUtils;

class PlanResultHandlerCallback implements Handler.Callback
{
	final TransferFragment owner;

	PlanResultHandlerCallback(TransferFragment fragment)
	{
		owner = fragment;
	}

	public boolean handleMessage(Message msg)
	{
		OUTTransferPlan outtransferplan;
		switch (msg.what)
		{
		case 0:
			// Message 0 carries the state from PackageDataLoader; if applyCachedResult accepts it,
			// the saved plans load instead of a new search.
			if (owner.applyCachedResult(msg.obj))
			{
				owner.loadPlans();
			} else
			{
				owner.searchTransfer(owner.walkMode);
			}
			break;
		case 1:
			// PlanItemClickListener sets enabledFlag before leaving for a plan, so the list's
			// entry animation plays only when the list was not just left from an item click.
			if (!owner.enabledFlag)
			{
				LayoutAnimationController layoutanimationcontroller1 = AnimationUtils
						.loadLayoutAnimation(owner.activity,
								R.anim.searchlist_list_layout_controller);
				owner.planListView
						.setLayoutAnimation(layoutanimationcontroller1);
			}
			// The flag is cleared here so that the next result plays the animation again.
			owner.enabledFlag = false;
			owner.showPlanList();
			if (owner.currentPlans.size() == 0)
			{
				// Both points' coordinates are divided by 100000 before being passed to
				// getDistance.
				double s1 = owner.startPoint.getLon() / 100000D;
				double s2 = owner.startPoint.getLat() / 100000D;
				double e1 = owner.endPoint.getLon() / 100000D;
				double e2 = owner.endPoint.getLat() / 100000D;
				double distance = CommonUtils.getDistance(s1, s2, e1, e2);
				// With no plans, the taxi-fee hint shows only when getDistance gives more than
				// 1000.
				if (distance > 1000f)
				{

					owner.showToast(owner.activity, owner.activity
							.getString(R.string.taxi_fee_for_planning_route),
							Toast.LENGTH_LONG);
				}

			} else
			{
				// Only the first plan's taxi cost is used for the summary.
				outtransferplan = (OUTTransferPlan) owner.currentPlans.get(0);
				String taxiCost = outtransferplan.getTexiCost();
				// A cost of "" or "0" hides the summary, but its text is still set, so showing it
				// later displays the value set here.
				if (taxiCost.equals("") || taxiCost.equals("0"))
				{
					owner.summaryText.setVisibility(View.GONE);
				} else
				{
					owner.summaryText.setVisibility(View.VISIBLE);
				}
				Spanned spanned = Html.fromHtml("打车费用:"
						+ AppUtils.highlight("约" + taxiCost, "#43c6fe") + "元");
				owner.summaryText.setText(spanned);
				owner.updateSummary();
			}

			break;
		case 2:
			owner.showEmptyMessage();
			break;
		case 3:
			owner.showPlanList();
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this.
		return false;
	}

}
