/*
 * Handler for the plans view. For MSG_WHAT_REFLESH_DETAIL, with the page index in arg1, it colours
 * the selected page's dot blue and the others grey. It then redraws the map annotations for that
 * plan, using the stored start and end points.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import com.ellaza.rainbowbus.R;

class PlanDotHandler extends Handler {
	final FmTransferPlansUp plansUp;

	PlanDotHandler(FmTransferPlansUp fragment) {
		plansUp = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FmTransferPlansUp.MSG_WHAT_REFLESH_DETAIL:
			// A message handled less than 500 ms after viewPageScrollTime was stamped does
			// nothing, so only a page that has stayed put is refreshed.
			if (System.currentTimeMillis() - plansUp.viewPageScrollTime < 500){
			}else if (plansUp.transferPlan != null){
				final int position = msg.arg1;
				int size = plansUp.transferPlan.getLists()
						.size();
				// Resets one dot per plan, which assumes llDotList has at least that many
				// ImageView children.
				for (int j = 0; j < size; j++) {
					ImageView dot = (ImageView) plansUp.llDotList
							.getChildAt(j);
					dot.setImageResource(R.drawable.dot_grey);
				}
				ImageView dot = (ImageView) plansUp.llDotList
						.getChildAt(position);
				dot.setImageResource(R.drawable.dot_blue);
				// isDestroy is checked too, so no annotations are added after the view has been
				// torn down.
				if (plansUp.transferPlan != null && !plansUp.isDestroy) {
							if(plansUp.overlayTransferPlan != null){
								plansUp.overlayTransferPlan.addAnnotations2Map(position, plansUp.transferPlan,
										plansUp.outPoiObjectStartPoint,
										plansUp.outPoiObjectEndPoint);
							}
				}
			}
			break;
		default:
			break;
		}
	}
}
